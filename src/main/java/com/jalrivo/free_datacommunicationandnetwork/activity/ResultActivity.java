/*
 * Shows the score of a finished quiz next to the score and time of the previous attempt, then
 * saves this attempt as the new previous one. The score and question count arrive as intent extras
 * from QuizActivity, and the wrong count is their difference. The stored score and date are put on
 * screen before they are overwritten, so the labels describe the earlier attempt. An interstitial
 * is shown on opening, on Back and on the up arrow.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.util.AdManager;
import app.common.lib.util.PreferenceUtils;

import com.jalrivo.free_datacommunicationandnetwork.R;
import com.jalrivo.free_datacommunicationandnetwork.services.MyApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;
import java.util.Date;

public class ResultActivity extends AppCompatActivity {

    TextView resultText, lastScoreText, dateText;
    TextView rightAnswerText, wrongAnswerText;

    Button anotherTestButton;

    // Google Analytics
    Tracker tracker;

    /**
     * Back shows an interstitial first, then closes with the left-to-right transition.
     */
    @Override
    public void onBackPressed() {
        //show ad
        new AdManager(ResultActivity.this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Intent intent = getIntent();

        // Google Analytics
        tracker = ((MyApplication) getApplication())
                .getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name)
                + ": Result Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // load ad in cache
        InterstitialAd interstitial = AdManager.getInterstitialAd();
        if (interstitial != null) {
            interstitial.loadAd();
        }

        // show Ad
        new AdManager(ResultActivity.this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").show();

        // Keys match those QuizActivity puts; missing extras default to 0, giving "0/0" on screen.
        int score = intent.getIntExtra("score", 0);
        int noOfQuestion = intent.getIntExtra("No. of Question", 0);
        // Example: a score of 7 out of 10 questions gives 3 wrong, shown as "3 Out of 10".
        int wrongQuestion = noOfQuestion - score;
        String scoreStr = String.valueOf(score);

        rightAnswerText = (TextView) findViewById(R.id.right_answer);
        wrongAnswerText = (TextView) findViewById(R.id.wrong_answer);

        resultText = (TextView) findViewById(R.id.result);

        lastScoreText = (TextView) findViewById(R.id.last_score);
        dateText = (TextView) findViewById(R.id.date);
        anotherTestButton = (Button) findViewById(R.id.test);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Test Result");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Starts a new quiz on top of this screen; this one is not finished, so it stays in the
        // back stack beneath the quiz.
        anotherTestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Google Analytics
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                        .setAction("Another Test Clicked").build());
                Intent intent = new Intent(ResultActivity.this, QuizActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        // The previous attempt's values are shown before this attempt is saved below.
        lastScoreText.setText(PreferenceUtils
                .getValue(ResultActivity.this,
                        PreferenceUtils.LAST_SCORE));
        dateText.setText(PreferenceUtils
                .getValue(ResultActivity.this,
                        PreferenceUtils.LAST_DATE));

        // Formatted now in the default locale's date-time style and saved below as the date of
        // this attempt.
        String currentDate = DateFormat.getDateTimeInstance().format(
                new Date());

        lastScoreText.setText(PreferenceUtils.getValue(
                ResultActivity.this, PreferenceUtils.LAST_SCORE));
        dateText.setText(PreferenceUtils
                .getValue(ResultActivity.this,
                        PreferenceUtils.LAST_DATE));

        rightAnswerText.setText(score + " Out of " + noOfQuestion);
        wrongAnswerText.setText(wrongQuestion + " Out of " + noOfQuestion);
        resultText.setText(score + "/" + noOfQuestion);

        // save score in preference
        PreferenceUtils.saveValue(
                ResultActivity.this, PreferenceUtils.LAST_SCORE, scoreStr);

        // save date in preference
        PreferenceUtils.saveValue(
                ResultActivity.this, PreferenceUtils.LAST_DATE, currentDate);

    }

    /**
     * Any menu item, including the up arrow, shows an interstitial and closes the screen the same
     * way Back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new AdManager(ResultActivity.this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").show();
        ResultActivity.this.finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        return super.onOptionsItemSelected(item);
    }

}
