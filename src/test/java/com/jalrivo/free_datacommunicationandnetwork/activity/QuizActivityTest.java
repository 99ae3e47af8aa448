/*
 * Robolectric tests of QuizActivity, run either against a QuizServer started through TestServer or
 * against one question saved straight into OfflineDataHelper. They check loading, grading, the
 * hand-off to ResultActivity, and the offline and network-error toasts. The answer helper ticks an
 * option through the activity's own button fields, then taps Submit and then Next, the order a
 * user follows. Tests that start a server wait with TestServer.waitFor, because the downloaded
 * bank only shows once the main looper has run after setupActivity returns.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import app.common.lib.database.OfflineDataHelper;
import app.common.lib.model.Question;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /** Answers the shown question, rightly or not, then taps Submit and Next. */
    private static void answer(QuizActivity quiz, boolean right) {
        RadioButton[] options = {quiz.option0Button, quiz.option1Button, quiz.option2Button, quiz.option3Button};
        for (RadioButton option : options) {
            // Compares each option's text with the right answer. With right false it picks the
            // first option whose text differs, so a wrong answer needs at least one wrong option
            // on screen.
            if (option.getText().toString().equals(quiz.currentQuestion.getAnswer()) == right) {
                option.setChecked(true);
                break;
            }
        }
        quiz.submitButton.performClick();
        quiz.nextButton.performClick();
    }

    @Test
    public void wholeQuizFromTheServersBankEndsInTheResult() throws Exception {
        QuizServer server = TestServer.start(TestServer.DATA);
        QuizActivity quiz = Robolectric.setupActivity(QuizActivity.class);
        TestServer.waitFor(() -> quiz.questionLayout.getVisibility() == View.VISIBLE);
        // The server is stopped as soon as the bank is loaded, and the quiz still runs to its end,
        // so every later question comes from the offline store.
        server.stop();
        // The bank holds 12 questions but a quiz asks 10, as the loop below and the 7/10 result
        // show.
        assertEquals(12, new OfflineDataHelper(quiz).getQuestionCount());
        assertEquals(View.GONE, quiz.progressBar.getVisibility());
        assertTrue(quiz.questionText.getText().toString().startsWith("Q.1 "));

        // Seven right answers and then three wrong ones, so the result screen should read 7/10 and
        // "3 Out of 10".
        for (int i = 0; i < 10; i++) {
            answer(quiz, i < 7);
        }
        // The tenth Next starts ResultActivity; its intent is replayed into a real ResultActivity
        // so the shown score can be read.
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity resultActivity = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("7/10", resultActivity.resultText.getText().toString());
        assertEquals("3 Out of 10", resultActivity.wrongAnswerText.getText().toString());
    }

    @Test
    public void gradingCountsRightPicksAndRefusesNoPick() {
        // A bank of one question: every pick draws it.
        new OfflineDataHelper(RuntimeEnvironment.getApplication()).addQuestion(new Question("201",
                "How many layers does the OSI model have?", "4", "5", "7", "9", "7"));
        QuizActivity quiz = Robolectric.setupActivity(QuizActivity.class);

        // Submit and Next with no option checked each refuse with a different toast and leave the
        // question unanswered.
        quiz.submitButton.performClick();
        assertEquals("Seclect an Option Button", ShadowToast.getTextOfLatestToast());
        quiz.nextButton.performClick();
        assertEquals("Seclect an Option", ShadowToast.getTextOfLatestToast());

        // Option 0 is not the answer "7", which option 2 holds, as the later right pick shows.
        quiz.option0Button.setChecked(true);
        quiz.submitButton.performClick();
        assertEquals(View.VISIBLE, quiz.wrongText.getVisibility());
        assertTrue(quiz.wrongText.getText().toString().endsWith("Right Answer is : 7"));
        // After Submit the options are disabled, so the grade of a question cannot change once it
        // is shown.
        assertTrue(!quiz.option2Button.isEnabled());
        quiz.nextButton.performClick();
        assertEquals(0, quiz.score);

        quiz.option2Button.setChecked(true);
        quiz.submitButton.performClick();
        assertEquals(View.VISIBLE, quiz.rightText.getVisibility());
        quiz.nextButton.performClick();
        assertEquals(1, quiz.score);
        // After two Nexts the counter reads 3/10, so it gives the number of the question now on
        // screen out of 10.
        assertEquals("3/10", quiz.questionNumberText.getText().toString());
    }

    @Test
    public void emptyBankShowsEmptyTextAndItsTapDownloadsAgain() throws Exception {
        // A bank answered as an empty JSON array makes the activity show its empty text instead of
        // a question.
        Path data = Files.createTempDirectory("quiz");
        Files.write(data.resolve("questions_9.json"), "[]".getBytes());
        QuizServer server = TestServer.start(data);
        QuizActivity quiz = Robolectric.setupActivity(QuizActivity.class);
        TestServer.waitFor(() -> quiz.emptySubjectsText.getVisibility() == View.VISIBLE);

        // The full bank is swapped in before the tap, so the second download succeeds; this proves
        // the tap fetches again instead of reusing the first, empty answer.
        Files.copy(TestServer.DATA.resolve("questions_9.json"), data.resolve("questions_9.json"),
                StandardCopyOption.REPLACE_EXISTING);
        quiz.emptySubjectsText.performClick();
        TestServer.waitFor(() -> quiz.questionLayout.getVisibility() == View.VISIBLE);
        server.stop();
    }

    @Test
    public void firstRunOfflineNeedsTheInternet() {
        // With no active network and nothing saved yet, the activity cannot load questions and
        // only shows a toast.
        TestServer.goOffline();
        Robolectric.setupActivity(QuizActivity.class);
        assertEquals("Need Internet Connection for the first time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorHidesTheProgressBarWithItsToast() throws Exception {
        // Starting a server and stopping it at once leaves SERVER_URL pointing at a closed port,
        // so the request fails and the activity reports a network error.
        TestServer.start(TestServer.DATA).stop();
        QuizActivity quiz = Robolectric.setupActivity(QuizActivity.class);
        TestServer.waitFor(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, quiz.progressBar.getVisibility());
    }
}
