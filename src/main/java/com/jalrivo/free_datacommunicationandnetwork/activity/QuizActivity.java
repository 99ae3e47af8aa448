/*
 * Runs a ten-question multiple-choice quiz drawn at random from questions kept in the offline
 * store, downloading them from the server first when the store is empty. onCreate either calls
 * loadQuizFromDatabase at once or starts loadQuestionsFromServer, whose response writes each
 * question to the store and then calls loadQuizFromDatabase. Each question is shown by
 * displayQuestion and answered with Submit, which locks the options and reveals feedback. Next
 * then scores the answer and picks another question, and after the tenth Next the score and
 * question count go to ResultActivity. The fields score, answeredCount, questionNumber and
 * currentQuestion carry the quiz state between these handlers.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.database.OfflineDataHelper;
import app.common.lib.model.Question;
import app.common.lib.util.AdManager;
import app.common.lib.util.ApiConstants;
import app.common.lib.util.NetworkUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_datacommunicationandnetwork.R;
import com.jalrivo.free_datacommunicationandnetwork.services.MyApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the four navigation texts at the bottom of the screen; see
 * onClick.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    TextView questionText, emptySubjectsText, questionNumberText;
    TextView homeText, otherTopicsText, testText, videosText;
    Button nextButton, submitButton;
    RadioGroup optionGroup;
    /**
     * The four option buttons are filled from the current question's options A to D in that order;
     * selectedOption holds whichever button was checked at the last Submit.
     */
    RadioButton option0Button, option1Button, option2Button, option3Button,
            selectedOption;
    TextView wrongText, rightText;
    int score = 0; // Total score
    /**
     * displayQuestion increments it, so it equals the number of questions shown so far; Next
     * compares it with 10 to decide when the quiz ends.
     */
    int answeredCount = 0; //Question Number
    int questionNumber = 1; // KEEPS COUNT OF THE CURRENT QUESTION TEXT NUMBER
    int questionTotal = 0; // TOTAL NUMBER OF QUESTIONS IN QUESTION BANK

    /**
     * Filled by loadQuizFromDatabase with every stored question; each random pick is an index into
     * this list.
     */
    List<Question> questions;
    /**
     * Set before each displayQuestion call, and read by Submit and Next to compare the checked
     * option's text with its answer.
     */
    Question currentQuestion;
    OfflineDataHelper database;
    ProgressBar progressBar;
    ScrollView scrollView;
    LinearLayout questionLayout;
    Tracker tracker;
    RequestQueue requestQueue; // One queue for every download attempt, stopped in onDestroy

    /**
     * Sends one POST to the quiz server and, on success, appends each returned question to the
     * offline store before handing over to loadQuizFromDatabase. The caller makes the progress bar
     * visible, and both listeners hide it again.
     */
    private void loadQuestionsFromServer() {

        // POST request. The form fields come from the overridden parameter method
        // below, and the response is parsed into rows of the offline store.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConstants.SERVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject responseObject = new JSONObject(
                                    response);

                            // getInt throws JSONException if ResponseCode is missing or not
                            // numeric, which jumps to the catch before any row is stored.
                            responseObject.getInt("ResponseCode");

                            JSONArray ResponseArray = responseObject
                                    .getJSONArray("Response");
                            // Each element must hold topic_id, question and an options object with
                            // keys 0 to 3 and ans; a missing key throws, stops the loop and leaves
                            // the earlier rows already stored.
                            for (int i = 0; i < ResponseArray.length(); i++) {
                                JSONObject dataObject = ResponseArray
                                        .getJSONObject(i);
                                String topic_id = dataObject.getString("topic_id");
                                String question = dataObject.getString("question");
                                // Get object of options
                                JSONObject optionsObject = dataObject
                                        .getJSONObject("options");
                                // Get the string in option object
                                String option0 = optionsObject.getString("0");
                                String option1 = optionsObject.getString("1");
                                String option2 = optionsObject.getString("2");
                                String option3 = optionsObject.getString("3");
                                // The correct answer is read from inside the options object, not
                                // from the element itself. Submit and Next compare it with a
                                // button's label, so it must equal one of the option strings
                                // exactly.
                                String answer = optionsObject.getString("ans");

                                database = new OfflineDataHelper(QuizActivity.this);
                                database.addQuestion(new Question(topic_id, question,
                                        option0, option1, option2, option3,
                                        answer));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, so whatever rows were stored still get
                        // shown; if none were, loadQuizFromDatabase shows the empty-state text
                        // instead.
                        progressBar.setVisibility(View.GONE);
                        loadQuizFromDatabase();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error the progress bar is hidden and the empty-state text
                        // offers a retry.
                        progressBar.setVisibility(View.GONE);
                        emptySubjectsText.setVisibility(View.VISIBLE);
                        Toast.makeText(QuizActivity.this,
                                "Something went wrong...", Toast.LENGTH_SHORT)
                                .show();

                    }
                }) {
            // Volley sends these as form-encoded fields of the POST body. The subject id is fixed
            // here, while the key and method name come from ApiConstants.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sub_id", "9");
                params.put("api_key", ApiConstants.API_KEY);
                params.put("method", ApiConstants.QUIZ_METHOD);
                return params;
            }

        };

        // Created on the first download and reused by later retries.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        database = new OfflineDataHelper(QuizActivity.this);
        // The stored count decides below whether the quiz can start offline or must download
        // first.
        questionTotal = database.getQuestionCount();

        // Google Analytics
        tracker = ((MyApplication) getApplication())
                .getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name)
                + ": Quiz Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // load ad in cache
        InterstitialAd interstitial = AdManager.getInterstitialAd();
        // The null check skips the preload when AdManager holds no interstitial.
        if (interstitial != null) {
            interstitial.loadAd();
        }

        // show Ad
        new AdManager(QuizActivity.this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").show();

        ImageButton searchButton = (FloatingActionButton) findViewById(R.id.fab);
        questionText = (TextView) findViewById(R.id.textView1);
        optionGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        option0Button = (RadioButton) findViewById(R.id.radio0);
        option1Button = (RadioButton) findViewById(R.id.radio1);
        option2Button = (RadioButton) findViewById(R.id.radio2);
        option3Button = (RadioButton) findViewById(R.id.radio3);
        nextButton = (Button) findViewById(R.id.next);
        submitButton = (Button) findViewById(R.id.submit);
        wrongText = (TextView) findViewById(R.id.wrong);
        rightText = (TextView) findViewById(R.id.right);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        questionLayout = (LinearLayout) findViewById(R.id.layout);
        emptySubjectsText = (TextView) findViewById(R.id.empty_subjects);
        questionNumberText = (TextView) findViewById(R.id.QNo);


        homeText = (TextView) findViewById(R.id.home);
        otherTopicsText = (TextView) findViewById(R.id.other_topics);
        testText = (TextView) findViewById(R.id.test);
        videosText = (TextView) findViewById(R.id.videos);

        homeText.setOnClickListener(this);
        otherTopicsText.setOnClickListener(this);
        testText.setOnClickListener(this);
        videosText.setOnClickListener(this);

        // Any stored question lets the quiz start offline; the server is contacted only when the
        // store is empty.
        if (questionTotal > 0) {
            loadQuizFromDatabase();
        } else {
            if (NetworkUtils
                    .isConnected(QuizActivity.this)) {
                loadQuestionsFromServer();

                // The listeners that hide this bar run later on the main thread, so assigning it
                // after the request is queued still happens before they use it.
                progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(4);

            } else {
                // Without a connection nothing loads and no question is shown; the quiz needs one
                // successful download before it can run offline.
                Toast.makeText(QuizActivity.this,
                        "Need Internet Connection for the first time", Toast.LENGTH_LONG)
                        .show();
            }
        }
        // Next scores the submitted answer and then either shows another random question or, after
        // the tenth, opens the result screen.
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // check whether the option is selected or not
                if (optionGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option",
                            Toast.LENGTH_SHORT).show();

                } else {

                    // Re-enables the options that Submit disabled, ready for the next question.
                    for (int i = 0; i < optionGroup.getChildCount(); i++) {
                        ((RadioButton) optionGroup.getChildAt(i))
                                .setEnabled(true);
                    }

                    scrollView.scrollTo(10, scrollView.getTop());

                    RadioButton checkedOption = (RadioButton) findViewById(optionGroup
                            .getCheckedRadioButtonId());

                    // Scoring happens here and not in Submit, so each question adds at most one
                    // point, when Next is pressed. The match is by exact text between the stored
                    // answer and the checked button's label.
                    if (currentQuestion.getAnswer().equals(checkedOption.getText())) {
                        score++;

                    }

                    // Worked case: showing the first question raises answeredCount to 1, so after
                    // it is answered Next sees 1 < 10 and shows question 2. After question 10 is
                    // answered, answeredCount is 10, the test fails and the quiz ends, so every
                    // run has ten questions.
                    if (answeredCount < 10) {
                        // For next Question
                        questionTotal = database.getQuestionCount();
                        Random randomGenerator = new Random();
                        // Picks any stored question. Repeats are possible.
                        int questionIndex = randomGenerator
                                .nextInt(questionTotal);
                        // The index is bounded by the store's count and used on the questions
                        // list; with a count of 25, indexes 0 to 24 can come out.
                        currentQuestion = questions.get(questionIndex);

                        displayQuestion();

                    } else {
                        // End the game
                        Intent intent = new Intent(QuizActivity.this,
                                ResultActivity.class);
                        // add score to intent
                        intent.putExtra("score", score);
                        // add number of question to intent
                        intent.putExtra("No. of Question", answeredCount);
                        // ResultActivity reads the extras under the same keys, "score" and "No. of
                        // Question"; after a full run it receives an answeredCount of 10.
                        startActivity(intent);
                        QuizActivity.this.finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        answeredCount = 0;
                    }
                }
            }
        });

        // Submit locks in the checked option and reveals feedback, but it does not change the
        // score.
        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (optionGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(QuizActivity.this, "Seclect an Option Button",
                            Toast.LENGTH_SHORT).show();
                } else {

                    // Disabling the options keeps the choice fixed until Next reads it.
                    for (int i = 0; i < optionGroup.getChildCount(); i++) {
                        ((RadioButton) optionGroup.getChildAt(i))
                                .setEnabled(false);
                    }
                    scrollView.scrollTo(0, scrollView.getBottom());
                    // Swapping Submit for Next enforces the order Submit then Next;
                    // displayQuestion swaps them back.
                    nextButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);

                    selectedOption = (RadioButton) findViewById(optionGroup
                            .getCheckedRadioButtonId());

                    if (currentQuestion.getAnswer().equals(
                            selectedOption.getText())) {

                        wrongText.setVisibility(View.GONE);
                        wrongText.setText("Ooppps, Wrong Answer."
                                + "Right Answer is : " + currentQuestion.getAnswer());
                        rightText.setVisibility(View.VISIBLE);

                    } else {

                        wrongText.setVisibility(View.VISIBLE);
                        // The answer is HTML-escaped before going into the markup, so characters
                        // such as < or & in it appear as text and are not read as tags.
                        wrongText.setText(Html.fromHtml("<font color=\"#EE0000\">Ooppps, Wrong Answer.</font>"
                                + " <font color=\"#00008b\">" + "<br>"
                                + "Right Answer is :  "
                                + TextUtils.htmlEncode(currentQuestion.getAnswer()) + "</font>"));
                        rightText.setVisibility(View.GONE);

                    }

                }
            }
        });

        // The floating button logs an analytics event and then opens SearchActivity.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Google Analytics
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                        .setAction("search Bar(Quiz Activity)").build());
                Intent searchIntent = new Intent(QuizActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });

        // Tapping the empty-state text retries the download. The text is hidden while the request
        // runs and shown again by the error listener.
        emptySubjectsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadQuestionsFromServer();

                emptySubjectsText.setVisibility(View.INVISIBLE);
                progressBar = (ProgressBar) findViewById(R.id.apptitude_progressBar);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(4);

            }
        });

    }

    /**
     * Any selected menu item just closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        QuizActivity.this.finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stopping the queue halts its dispatcher threads; the null check covers runs where no
     * download was ever started.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back shows an interstitial, then closes this screen with the left-to-right transition.
     */
    @Override
    public void onBackPressed() {
        new AdManager(QuizActivity.this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").show();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }

    /**
     * Puts currentQuestion on screen and resets the per-question state. With questionNumber 3 the
     * header reads "Q.3 " and the counter reads "3/10", after which both counters advance by one.
     * Clearing the check and swapping Next for Submit means a new answer must be chosen and
     * submitted before Next can score it.
     */
    private void displayQuestion() {
        //show questionlayout
        questionLayout.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the stored markup into styled text, but joining it into a String
        // keeps only its characters, so the header shows the question as plain text with the tags
        // removed.
        questionText.setText("Q." + questionNumber + " "
                + Html.fromHtml(currentQuestion.getQuestionText()));
        option0Button.setText(currentQuestion.getOptionA());
        option1Button.setText(currentQuestion.getOptionB());
        option2Button.setText(currentQuestion.getOptionC());
        option3Button.setText(currentQuestion.getOptionD());
        questionNumberText.setText(questionNumber + "/10");
        answeredCount++;
        questionNumber++;
        optionGroup.clearCheck();
        optionGroup.setBackgroundResource(R.color.white);
        wrongText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the four bottom navigation texts registered in onCreate; each one opens its screen
     * on top of this one, and the test text opens SearchActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.home:
                intent = new Intent(QuizActivity.this,
                        MainActivity.class);
                break;

            case R.id.other_topics:
                intent = new Intent(QuizActivity.this,
                        SubjectActivity.class);
                break;

            case R.id.test:
                intent = new Intent(QuizActivity.this,
                        SearchActivity.class);
                break;

            case R.id.videos:
                intent = new Intent(QuizActivity.this,
                        YoutubeVideoListActivity.class);
                break;

            default:
                break;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    // To load previous fetched data
    public void loadQuizFromDatabase() {

        // Called from onCreate when questions are already stored and after each download; an empty
        // result shows the retry text instead of a question.
        questions = database.getAllQuestions();
        if (questions.isEmpty()) {
            emptySubjectsText.setVisibility(View.VISIBLE);
            Toast.makeText(QuizActivity.this, "No Data Avalilable",
                    Toast.LENGTH_SHORT).show();
        } else {
            questionTotal = database.getQuestionCount();
            Random randomGenerator = new Random();
            // Picks the first question at random; displaying it then raises answeredCount to 1.
            int questionIndex = randomGenerator.nextInt(questionTotal);
            currentQuestion = questions.get(questionIndex);
            displayQuestion();

        }

    }

}
