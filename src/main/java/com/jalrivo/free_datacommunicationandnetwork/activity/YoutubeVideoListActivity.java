/*
 * Shows every stored topic in a list; tapping a topic opens a YouTube search for its name in
 * whichever app handles the web link.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the stored topics; a tap hands a YouTube search for the topic to the YouTube app or browser.
 */
public class YoutubeVideoListActivity extends AppCompatActivity {

    ArrayList<HashMap<String, String>> topics = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        try {
            // Empty search text matches every named topic, sorted by name; an empty store throws,
            // and the list stays empty.
            topics = new OfflineDataHelper(this).findTopics("");
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        ListView topicList = (ListView) findViewById(R.id.topic_list);
        topicList.setAdapter(new SimpleAdapter(this, topics, android.R.layout.simple_list_item_1,
                new String[]{"offineTopicName"}, new int[]{android.R.id.text1}));
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uri.encode escapes the name for the query string, so "Transmission Modes"
                // becomes "Transmission%20Modes".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://www.youtube.com/results?search_query="
                                + Uri.encode(topics.get(position).get("offineTopicName")))));
            }
        });
    }
}
