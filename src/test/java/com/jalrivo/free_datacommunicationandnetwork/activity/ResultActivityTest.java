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

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity result(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("score", score).putExtra("No. of Question", 10);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void secondResultShowsTheFirstAsPreviousAndAnotherTestStartsTheQuiz() {
        ResultActivity first = result(6);
        assertEquals("", first.lastScoreText.getText().toString());

        ResultActivity second = result(8);
        assertEquals("8/10", second.resultText.getText().toString());
        assertEquals("6", second.lastScoreText.getText().toString());
        assertTrue(second.dateText.getText().length() > 0);

        second.anotherTestButton.performClick();
        assertEquals(QuizActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
