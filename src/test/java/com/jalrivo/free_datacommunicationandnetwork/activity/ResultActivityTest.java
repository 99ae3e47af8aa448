/*
 * Robolectric tests of ResultActivity, built from an intent that carries "score" and a "No. of
 * Question" of 10. A result screen shows the score of the result screen before it, and another tap
 * on its button starts a new quiz. The second test sets a theme without an action bar before
 * setup, to check that the score still shows.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.jalrivo.free_datacommunicationandnetwork.R;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ActivityController<ResultActivity> build(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("score", score).putExtra("No. of Question", 10);
        return Robolectric.buildActivity(ResultActivity.class, intent);
    }

    private static ResultActivity result(int score) {
        return build(score).setup().get();
    }

    @Test
    public void secondResultShowsTheFirstAsPreviousAndAnotherTestStartsTheQuiz() {
        ResultActivity first = result(6);
        // With no earlier result, the previous-score text is empty.
        assertEquals("", first.lastScoreText.getText().toString());

        ResultActivity second = result(8);
        assertEquals("8/10", second.resultText.getText().toString());
        // Only the earlier score, 6, is shown here, not 6/10.
        assertEquals("6", second.lastScoreText.getText().toString());
        assertTrue(second.dateText.getText().length() > 0);

        second.anotherTestButton.performClick();
        assertEquals(QuizActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeWithoutAnActionBarStillShowsTheResult() {
        ActivityController<ResultActivity> controller = build(5);
        // The theme is set on the built but not yet created activity, so it applies when setup
        // creates the window.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        ResultActivity result = controller.setup().get();
        assertEquals(null, result.getSupportActionBar());
        assertEquals("5/10", result.resultText.getText().toString());
    }
}
