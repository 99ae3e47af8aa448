/*
 * Lists the topics of one unit, chosen by the subid extra, from the offline database, and opens a
 * topic either online or as a stored PDF. onCreate reads the extras, sets up the tracker and
 * bottom-bar buttons, and fills the list only when the offline database has rows; otherwise it
 * shows a toast. Tapping a topic while connected records it through saveTopic and opens
 * TopicDetail with its id and name. When offline, the tap opens PdfViewer if a file named after
 * the topic with a .pdf ending exists in app storage, and shows an alert if it does not. topicDb
 * and offlineDataHelper are two separate helper instances.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.jalrivo.free_datacommunicationandnetwork.R;
import com.jalrivo.free_datacommunicationandnetwork.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lib.text.drawable.LetterDrawable;
import lib.text.drawable.util.LetterColors;
import app.common.lib.database.OfflineDataHelper;
import app.common.lib.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class TopicActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Used only to save a tapped topic through saveTopic.
     */
    private OfflineDataHelper topicDb;
    /**
     * Used for the row-count check and to load the unit's topics.
     */
    private OfflineDataHelper offlineDataHelper;
    TopicAdapter adapter;
    TextView homeButton, otherTopicsButton, testButton, videosButton;
    ListView notesList;
    /**
     * Unit id taken from the caller's subid extra and parsed as an int for the topic query.
     */
    String subId;
    ArrayList<HashMap<String, String>> topics = null;
    Tracker tracker;
    public void showAlert(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNeutralButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }

        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The activity is finished first and the transition overridden, so leaving uses the
     * left_to_right/right_to_left animation pair.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        super.onBackPressed();

    }
    /**
     * Uses the same bottom-bar ids as the unit screen but different targets: test opens the quiz
     * and other_topics opens search.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.test:
                intent = new Intent(TopicActivity.this, QuizActivity.class);
                break;
            case R.id.videos:
                intent = new Intent(TopicActivity.this, YoutubeVideoListActivity.class);
                break;
            case R.id.home:
                intent = new Intent(TopicActivity.this, MainActivity.class);
                break;
            case R.id.other_topics:
                intent = new Intent(TopicActivity.this, SearchActivity.class);
                break;
            default:
                break;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        offlineDataHelper = new OfflineDataHelper(this);


       notesList = (ListView) findViewById(R.id.notes_list);
        Intent intent = getIntent();
        subId = intent.getStringExtra("subid");
        // The chosen chapter's name and its 1-based unit number ("unitno").
        String chapterName = intent.getStringExtra("topic_name");
        String unitNumber = intent.getStringExtra("unitno");
        topicDb = new OfflineDataHelper(this);
        FloatingActionButton searchFab = (FloatingActionButton) findViewById(R.id.fab);
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "Topic Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        topics  = new ArrayList<>();
        //initializing views
        homeButton = (TextView) findViewById(R.id.home);
        otherTopicsButton = (TextView) findViewById(R.id.other_topics);
        testButton = (TextView) findViewById(R.id.test);
        videosButton = (TextView) findViewById(R.id.videos);
        homeButton.setOnClickListener(this);
        otherTopicsButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        videosButton.setOnClickListener(this);
        // The row count decides everything here: with zero rows no adapter is set and only a toast
        // appears.
        if (offlineDataHelper.getRowCount()>0) {
            try {
                // subid must be a decimal integer string for parseInt, for example "3" is passed
                // on as 3; only a cursor exception from the query is caught, and it leaves the
                // list empty.
                topics = offlineDataHelper.getTopics(this, Integer.parseInt(subId));
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            notesList.setVisibility(View.VISIBLE);

            adapter = new TopicAdapter(this, topics);
            notesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
        else
        {
            Toast.makeText(this,"Please connect internet to load chapters first time",Toast.LENGTH_SHORT).show();
        }

        //Floating Action Button for search activity
        searchFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracker.send(
                        new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("search Bar(Topic Activity)")
                                .build());
                // Search needs a network connection; when offline, a dialog is shown and no screen
                // opens.
                if (NetworkUtils.isConnected(TopicActivity.this)) {
                    Intent intent = new Intent(TopicActivity.this, SearchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else
                    showAlert(TopicActivity.this, "You are offline", "It seems that you are offline");
            }
        });



    }

    /**
     * Any menu item, including the up button, simply closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity argument is not stored; inflation and colours come from the enclosing activity.
     * getItem and getItemId both return the position.
     */
    public class TopicAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> topics;

        public TopicAdapter(Activity mainActivity, ArrayList<HashMap<String,String>> topics) {
            super();
            this.topics = topics;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A colour is fetched on each getView call rather than stored per topic.
            LetterColors generator = LetterColors.DEFAULT;
            // retrive the color of the circle
            int color = generator.getRandomColor();
            // A view is inflated only when none is recycled; no holder is tagged, so the row's
            // views are looked up again on each call.
            if (view == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_list_row_item, null);
            }
            TopicViewHolder itemHolder = new TopicViewHolder();
            itemHolder.titleText = (TextView) view.findViewById(R.id.topic_list_item);

            // The topic name must not be empty, because charAt(0) throws on an empty string; a
            // name such as "Routing" gives the letter "R" for the round badge.
            String firstLetter = String.valueOf(topics.get(position).get("offineTopicName").charAt(0));

            // round drawable showing the first letter of the topic name
            LetterDrawable drawable = LetterDrawable.builder()
                    .buildRound(firstLetter, color);

            itemHolder.letterImage=(ImageView)view.findViewById(R.id.image_view);
            itemHolder.letterImage.setImageDrawable(drawable);
            itemHolder.card = (CardView) view.findViewById(R.id.topic_list_layout);

            itemHolder.titleText.setText(topics.get(position).get("offineTopicName"));

            // The card background is reset to white on every bind.
            itemHolder.card.setBackgroundColor(ContextCompat.getColor(TopicActivity.this, R.color.white));
            // A new listener is set on every bind, so a recycled row acts on its current position.
            itemHolder.card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The topic's id and name are read from the offineTopicId and offineTopicName
                    // keys.
                    String jobId = topics.get(position).get("offineTopicId");
                    final String jobName = topics.get(position).get("offineTopicName");
                    // The online path runs whenever a connection exists, even if a stored PDF is
                    // present.
                    if (NetworkUtils.isConnected(TopicActivity.this)) {

                        tracker.send(
                                new HitBuilders.EventBuilder()
                                        .setCategory("Action")
                                        .setAction(jobName + "Clicked" + "(Topic Activity)")
                                        .build());


                            Intent intent = new Intent(TopicActivity.this, TopicDetail.class);
                            intent.putExtra("job_id", jobId);
                            intent.putExtra("job_name", jobName);
                            // The id must parse as an integer; this happens after the intent is
                            // built but before startActivity, so an unparsable id throws before
                            // any screen opens.
                            int topicId = Integer.parseInt(jobId);
                            topicDb.saveTopic(jobName, topicId);





                        startActivity(intent);

                    } else {



                            // Offline copies are looked up as the topic name plus .pdf in the
                            // app's private files directory, so "Routing" maps to Routing.pdf;
                            // PdfViewer receives only the name.
                            File file = new File(getApplicationContext().getFilesDir(), jobName + ".pdf");
                            if (file.exists()) {
                                Intent intent = new Intent(TopicActivity.this, PdfViewer.class);
                                intent.putExtra("pdf_name", jobName);
                                startActivity(intent);
                            } else {
                                showAlert(TopicActivity.this,
                                        "You are currently offline",
                                        "Download the topic when you connect to the internet for offline reading");
                                // Returning here skips the transition override below, because no
                                // screen was started.
                                return;
                            }





                    }
                    // Runs after either startActivity call, for both the online and the offline
                    // path.
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
            return view;
        }


        /**
         * Container for a row's three views; a new one is created on each bind and never stored in
         * a tag.
         */
        class TopicViewHolder {
            TextView titleText;
            CardView card;
            ImageView letterImage;
        }
    }
}
