/*
 * Robolectric tests for the home screen's first run. One test starts a test quiz server, waits for
 * the chapter load to fill the offline store, checks a stored topic, and confirms each home button
 * opens its screen. The other takes the test server offline and checks the offline toast.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    QuizServer server;
    /**
     * Uses the same database name as MainActivity's helper, so the test reads the rows that the
     * activity writes.
     */
    OfflineDataHelper store = new OfflineDataHelper(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        // A fresh server starts for each test and is stopped after it.
        server = TestServer.start(TestServer.DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunLoadsChaptersAndHomeOpensEachScreen() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The load finishes asynchronously after onCreate, so the test polls until the chapter
        // count reaches the six chapters in TestServer.DATA.
        TestServer.waitFor(() -> store.getRowCount() == 6);
        // Index 1 is the second topic of chapter 1 in topic_id order.
        assertEquals("Transmission Modes", store.getTopics(main, 1).get(1).get("offineTopicName"));

        int[] entries = {R.id.subjects, R.id.quiz, R.id.videos, R.id.reminders};
        Class<?>[] screens = {SubjectActivity.class, QuizActivity.class,
                YoutubeVideoListActivity.class, ReminderActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each click should start the next activity, and the assertion compares its component
            // class name with the expected screen.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void firstRunOfflineSaysSo() {
        // With the device offline, MainActivity skips the load and shows the toast instead.
        TestServer.goOffline();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("Please connect internet to load chapters first time",
                ShadowToast.getTextOfLatestToast());
    }
}
