/*
 * Robolectric tests of the study screens: the chapter grid, the topic list, topic detail with its
 * PDF download, the PDF viewer, search and the video list. Before each test, MainActivity runs
 * against the local QuizServer until the offline store holds six chapters, and the server is
 * stopped after the test. Taps go to inner views of the rows that adapters build, R.id.ll and
 * R.id.topic_list_layout, whose clicks the screens handle. Screens that download something are
 * awaited with TestServer.waitFor.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    Application app = RuntimeEnvironment.getApplication();
    QuizServer server;

    /** Loads the chapters as the launcher does on its first run. */
    @Before
    public void loadChapters() throws Exception {
        server = TestServer.start(TestServer.DATA);
        Robolectric.setupActivity(MainActivity.class);
        // Six rows is the number of chapters in the server's data, so the wait ends once the whole
        // list is stored.
        TestServer.waitFor(() -> new OfflineDataHelper(app).getRowCount() == 6);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens TopicActivity the way the grid does for chapter 1, with subid and unitno passed as
     * strings.
     */
    private TopicActivity topicsOfFirstChapter() {
        Intent intent = new Intent(app, TopicActivity.class).putExtra("subid", "1")
                .putExtra("topic_name", "Data Communication Basics").putExtra("unitno", "1");
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    private static void tapTopic(TopicActivity topics, int position) {
        // getView builds a fresh row for the position, and a click on its inner layout runs the
        // row's tap without the row being attached to the list.
        topics.adapter.getView(position, null, topics.notesList).findViewById(R.id.topic_list_layout).performClick();
    }

    @Test
    public void gridShowsChaptersAndATapOpensTheirTopics() {
        SubjectActivity subjects = Robolectric.setupActivity(SubjectActivity.class);
        assertEquals(6, subjects.subjectAdapter.getCount());
        // Position 5 is the sixth chapter, and its tap should open TopicActivity with a subid and
        // unitno of "6".
        View sixth = subjects.subjectAdapter.getView(5, null, subjects.subjectGrid);
        assertEquals("Transport Layer", ((TextView) sixth.findViewById(R.id.unit)).getText().toString());
        sixth.findViewById(R.id.ll).performClick();

        Intent opened = shadowOf(subjects).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", opened.getStringExtra("subid"));
        assertEquals("6", opened.getStringExtra("unitno"));
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, opened).setup().get();
        // Chapter 6 has two topics, with UDP first, and each row gets an image drawable.
        assertEquals(2, topics.adapter.getCount());
        View row = topics.adapter.getView(0, null, topics.notesList);
        assertEquals("UDP", ((TextView) row.findViewById(R.id.topic_list_item)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void onlineTapSavesTheTopicAndItsPdfIsKeptAndShown() throws Exception {
        TopicActivity topics = topicsOfFirstChapter();
        // An online tap stores the topic among the reminders and opens TopicDetail with the
        // topic's id as job_id.
        tapTopic(topics, 0);
        assertEquals("Components of Data Communication",
                new OfflineDataHelper(app).getReminders(app).get(0).get("topic_name"));

        Intent detail = shadowOf(topics).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("job_id"));
        TopicDetail topicDetail = Robolectric.buildActivity(TopicDetail.class, detail).setup().get();
        File pdf = new File(app.getFilesDir(), "Components of Data Communication.pdf");
        // The download finishes after setup and is saved under the topic's name; waitFor idles the
        // looper until the file appears, and its bytes must equal pdf/101.pdf.
        TestServer.waitFor(() -> pdf.exists());
        assertArrayEquals(Files.readAllBytes(TestServer.DATA.resolve("pdf/101.pdf")), Files.readAllBytes(pdf.toPath()));
        // Once the file is saved, TopicDetail opens PdfViewer with the file's base name.
        Intent viewer = shadowOf(topicDetail).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Components of Data Communication", viewer.getStringExtra("pdf_name"));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // The server has no pdf/999.pdf and answers 404, so TopicDetail must toast, finish, and
        // leave no file of that name.
        TopicDetail topicDetail = Robolectric.buildActivity(TopicDetail.class, new Intent(app, TopicDetail.class)
                .putExtra("job_id", "999").putExtra("job_name", "Unknown")).setup().get();
        TestServer.waitFor(() -> topicDetail.isFinishing());
        assertEquals("Could not download the topic", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), "Unknown.pdf").exists());
    }

    @Test
    public void offlineTapOpensOnlyACachedPdf() throws Exception {
        // Offline, a topic whose PDF is not in the files folder shows a dialog and opens nothing.
        // After a one-byte file of that name is written, the same tap opens PdfViewer, so only the
        // file's presence is checked, not its content.
        TestServer.goOffline();
        TopicActivity topics = topicsOfFirstChapter();
        tapTopic(topics, 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(topics).getNextStartedActivity());

        Files.write(new File(app.getFilesDir(), "Transmission Modes.pdf").toPath(), new byte[]{1});
        tapTopic(topics, 1);
        Intent viewer = shadowOf(topics).getNextStartedActivity();
        assertEquals(PdfViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Transmission Modes", viewer.getStringExtra("pdf_name"));
    }

    @Test
    public void pdfViewerHandsTheFileToAReader() throws Exception {
        // A real PDF is copied into the files folder. The viewer must hand it out through an
        // ACTION_VIEW intent whose content reads back byte for byte through the ContentResolver.
        byte[] bytes = Files.readAllBytes(TestServer.DATA.resolve("pdf/102.pdf"));
        Files.write(new File(app.getFilesDir(), "Transmission Modes.pdf").toPath(), bytes);
        PdfViewer viewer = Robolectric.buildActivity(PdfViewer.class,
                new Intent(app, PdfViewer.class).putExtra("pdf_name", "Transmission Modes")).setup().get();

        Intent reader = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reader.getAction());
        assertEquals("application/pdf", reader.getType());
        try (InputStream in = app.getContentResolver().openInputStream(reader.getData())) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void searchFindsTopicsByNameAndOpensOne() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_text)).setText("rout");
        assertEquals(1, search.topicList.getAdapter().getCount());
        assertEquals("Routing", search.topics.get(0).get("offineTopicName"));

        search.topicList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("job_id"));
        // Opening a topic from search also stores it among the reminders.
        assertEquals("Routing", new OfflineDataHelper(app).getReminders(app).get(0).get("topic_name"));
    }

    @Test
    public void videoTapSearchesYoutubeForTheTopic() {
        YoutubeVideoListActivity videos = Robolectric.setupActivity(YoutubeVideoListActivity.class);
        ListView list = (ListView) videos.findViewById(R.id.topic_list);
        // The list holds 12 rows. A tap URL-encodes the row's name into a YouTube search query,
        // with spaces as %20.
        assertEquals(12, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent youtube = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/results?search_query=Components%20of%20Data%20Communication",
                youtube.getDataString());
    }
}
