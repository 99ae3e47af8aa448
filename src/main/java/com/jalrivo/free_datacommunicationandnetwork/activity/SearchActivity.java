/*
 * Searches stored topics as the user types: each text change runs findTopics and sets a new
 * adapter over the result list. Tapping a result saves that topic for reminders and opens
 * TopicDetail with the topic's id and name. The topics field is shared by both listeners, so the
 * tapped position indexes the same list the adapter shows.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds the stored topics whose name holds the typed text; a tap opens the topic.
 */
public class SearchActivity extends AppCompatActivity {

    OfflineDataHelper database;
    ListView topicList;
    /**
     * Replaced on every text change together with the adapter, so positions from a click always
     * refer to the list currently shown.
     */
    ArrayList<HashMap<String, String>> topics = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        database = new OfflineDataHelper(this);
        topicList = (ListView) findViewById(R.id.topic_list);

        ((EditText) findViewById(R.id.search_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Runs a new query on every keystroke; clearing the text matches all named
                    // topics.
                    topics = database.findTopics(s.toString());
                } catch (CursorIndexOutOfBoundsException e) {
                    topics = new ArrayList<HashMap<String, String>>();
                }
                topicList.setAdapter(new SimpleAdapter(SearchActivity.this, topics,
                        android.R.layout.simple_list_item_1, new String[]{"offineTopicName"},
                        new int[]{android.R.id.text1}));
            }
        });

        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values come from readRows as strings, so the id is digit text from the INTEGER
                // topic_id column.
                String jobId = topics.get(position).get("offineTopicId");
                String jobName = topics.get(position).get("offineTopicName");
                // Opening a topic from search saves it for reminders; a topic that is already
                // saved keeps its row.
                database.saveTopic(jobName, Integer.parseInt(jobId));
                Intent intent = new Intent(SearchActivity.this, TopicDetail.class);
                // TopicDetail reads these under the job_id and job_name keys.
                intent.putExtra("job_id", jobId);
                intent.putExtra("job_name", jobName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }
}
