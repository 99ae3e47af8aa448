/*
 * Serves as the home screen: four buttons open the subject, quiz, video and reminder screens. In
 * onCreate, if the chapters table is empty and a network is connected, it posts a form request to
 * the quiz server. The JSON response is written chapter by chapter into OfflineDataHelper, with
 * each chapter's topics stored under that chapter's id. The request queue is kept in a field so
 * onDestroy can stop it.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.database.OfflineDataHelper;
import app.common.lib.util.ApiConstants;
import app.common.lib.util.NetworkUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_datacommunicationandnetwork.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen. On a first run with no chapters stored, it loads the chapters and their topics
 * from the server into the offline store.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays open for this activity's lifetime because the response listener writes into it after
     * onCreate has returned.
     */
    OfflineDataHelper database;
    /**
     * Stays null unless a load was started, which onDestroy checks.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.subjects).setOnClickListener(this);
        findViewById(R.id.quiz).setOnClickListener(this);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.reminders).setOnClickListener(this);

        database = new OfflineDataHelper(this);
        // An empty chapters table is the only thing that triggers the download, so once any
        // chapter is stored, later launches skip it.
        if (database.getRowCount() == 0) {
            if (NetworkUtils.isConnected(this)) {
                loadChaptersFromServer();
            } else {
                Toast.makeText(this, "Please connect internet to load chapters first time",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void loadChaptersFromServer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConstants.SERVER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects
                            // {"Response":[{"chapter_id","chapter_name","topics":[{"topic_id","topic_name"}]}]};
                            // a missing key throws JSONException.
                            JSONArray chapters = new JSONObject(response).getJSONArray("Response");
                            for (int i = 0; i < chapters.length(); i++) {
                                JSONObject chapter = chapters.getJSONObject(i);
                                String chapterId = chapter.getString("chapter_id");
                                // Each chapter is stored before its topics, and the topics get
                                // this chapter's id as their chapter_id.
                                database.addChapter(chapterId, chapter.getString("chapter_name"));
                                JSONArray topics = chapter.getJSONArray("topics");
                                for (int j = 0; j < topics.length(); j++) {
                                    JSONObject topic = topics.getJSONObject(j);
                                    database.addTopic(topic.getString("topic_id"),
                                            topic.getString("topic_name"), chapterId);
                                }
                            }
                        } catch (JSONException e) {
                            // Rows written before the exception stay stored, and because the
                            // chapter count is then above zero, later launches do not load again.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "Something went wrong...",
                                Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sub_id", "9");
                params.put("api_key", ApiConstants.API_KEY);
                params.put("method", ApiConstants.CHAPTER_METHOD);
                return params;
            }
        };

        // Creates a queue for this load and keeps it so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers so no further queued work is processed
            // after the activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each button id picks the screen to open.
        switch (v.getId()) {
            case R.id.subjects:
                intent = new Intent(MainActivity.this, SubjectActivity.class);
                break;
            case R.id.quiz:
                intent = new Intent(MainActivity.this, QuizActivity.class);
                break;
            case R.id.videos:
                intent = new Intent(MainActivity.this, YoutubeVideoListActivity.class);
                break;
            case R.id.reminders:
                intent = new Intent(MainActivity.this, ReminderActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
        // Applies the slide animations to the transition that startActivity just began.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
