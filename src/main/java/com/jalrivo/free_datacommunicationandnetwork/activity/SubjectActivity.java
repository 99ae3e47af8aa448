/*
 * Shows the course units as a grid read from the offline database, with a bottom bar of four text
 * buttons and a search button that open other screens. onCreate connects the buttons to this
 * activity's onClick and reports a screen view to the analytics tracker. It then loads the unit
 * rows through OfflineDataHelper.getSubjects and hands them to SubjectAdapter. The adapter's row
 * listeners use the activity's tracker and offlineDataHelper fields, so both must be set in
 * onCreate before any row is tapped. Tapping a unit opens TopicActivity with that unit's id, name
 * and 1-based number as extras.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalrivo.free_datacommunicationandnetwork.R;
import com.jalrivo.free_datacommunicationandnetwork.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.common.lib.database.OfflineDataHelper;
import app.common.lib.util.NetworkUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectActivity extends AppCompatActivity implements View.OnClickListener {

    GridViewWithHeaderAndFooter subjectGrid;
    OfflineDataHelper offlineDataHelper;
    TextView homeButton, otherTopicsButton, testButton, videosButton;
    /**
     * Unit rows, each a map from column keys such as offineChapterId and offineChapterName to
     * values; starts null and is replaced in onCreate.
     */
    ArrayList<HashMap<String, String>> subjects = null;
    SubjectAdapter subjectAdapter;
    /**
     * Used by onCreate, the search button and every row click; it is assigned in onCreate before
     * any of those listeners can fire.
     */
    Tracker tracker;

    /**
     * Builds and shows a dialog with a single button that only dismisses it, so nothing else
     * happens after the alert closes.
     */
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
     * The activity is finished first and the transition is then overridden, so leaving uses the
     * left_to_right/right_to_left animation pair instead of the default one.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        super.onBackPressed();
    }

    /**
     * Each bottom-bar id is mapped to a target screen; other_topics starts a new copy of this same
     * activity on top of the current one.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.test:
                intent = new Intent(SubjectActivity.this, SearchActivity.class);
                break;
            case R.id.videos:
                intent = new Intent(SubjectActivity.this, YoutubeVideoListActivity.class);
                break;
            case R.id.home:
                intent = new Intent(SubjectActivity.this, MainActivity.class);
                break;
            case R.id.other_topics:
                intent = new Intent(SubjectActivity.this, SubjectActivity.class);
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
        setContentView(R.layout.activity_subject);
        subjectGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.subject_list);
        homeButton = (TextView) findViewById(R.id.home);
        otherTopicsButton = (TextView) findViewById(R.id.other_topics);
        testButton = (TextView) findViewById(R.id.test);
        videosButton = (TextView) findViewById(R.id.videos);
        homeButton.setOnClickListener(this);
        otherTopicsButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        videosButton.setOnClickListener(this);
        FloatingActionButton searchFab = (FloatingActionButton) findViewById(R.id.fab);
        MyApplication application = (MyApplication) getApplication();
        // The application object supplies the tracker; the screen name, the app name plus a fixed
        // label, must be set before send so that this screen-view hit carries it.
        tracker = application.getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name) + ": " + "Subject Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        searchFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tracker.send(
                        new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("search Bar(Subject Activity)")
                                .build());
                // Search needs a network connection; when offline, a dialog is shown and no screen
                // opens.
                if (NetworkUtils.isConnected(SubjectActivity.this)) {
                    Intent intent = new Intent(SubjectActivity.this, SearchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else
                    showAlert(SubjectActivity.this, "You are offline", "It seems that you are offline");

            }
        });


        // Starts as an empty list so the adapter still receives a list when getSubjects throws
        // below.
        subjects = new ArrayList<>();

        offlineDataHelper = new OfflineDataHelper(this);
        // A CursorIndexOutOfBoundsException from the query is logged and swallowed, which leaves
        // the grid with no rows.
        try {
            subjects = offlineDataHelper.getSubjects(this);
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        subjectGrid.setVisibility(View.VISIBLE);

        subjectAdapter = new SubjectAdapter(this, subjects);
        subjectGrid.setAdapter(subjectAdapter);
        subjectAdapter.notifyDataSetChanged();

    }

    /**
     * Any menu item, including the toolbar's up button, simply closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds one grid cell per unit row; getItem and getItemId both return the position, so callers
     * get an index rather than the row map.
     */
    public class SubjectAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, String>> items;

        /**
         * Icons by position: the first unit uses index 0 and the fifth uses index 4.
         */
        int[] unitImages = {R.drawable.unit1, R.drawable.unit2, R.drawable.unit3, R.drawable.unit4, R.drawable.unit5};

        public SubjectAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;

            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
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
            SubjectViewHolder subjectHolder;
            // row_item is inflated only when no recycled view is passed in; the holder is stored
            // as the view's tag so that a reused view can return it.
            if (view == null) {
                subjectHolder = new SubjectViewHolder();
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.row_item, null);
                subjectHolder.titleText = (TextView) view.findViewById(R.id.grid_text);
                subjectHolder.imageView = (ImageView) view.findViewById(R.id.grid_image);
                view.setTag(subjectHolder);

            } else {
                subjectHolder = (SubjectViewHolder) view.getTag();
            }
            // A new holder is filled on every call from the ll, unit and unit_image views, so the
            // binding below does not depend on the tagged holder.
            SubjectViewHolder holder = new SubjectViewHolder();
            holder.container = (LinearLayout) view.findViewById(R.id.ll);
            holder.titleText = (TextView) view.findViewById(R.id.unit);
            holder.imageView = (ImageView) view.findViewById(R.id.unit_image);
            // The title comes from the offineChapterName key, spelled exactly as it appears in the
            // row map.
            holder.titleText.setText(items.get(position).get("offineChapterName"));

            // Positions beyond the five icons raise ArrayIndexOutOfBoundsException, which is
            // caught here; for example, position 5 (the sixth unit) falls back to the icon at
            // index 0.
            try {
                Glide.with(context)
                        .load(unitImages[position])
                        .into(holder.imageView);
            } catch (Exception e) {

                Glide.with(context)
                        .load(unitImages[0])
                        .into(holder.imageView);
            }
            // A new listener is attached on every bind and replaces the previous one, so a
            // recycled cell opens the unit for its current position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("Action")
                                    .setAction(items.get(position).get("offineChapterName") + " clicked" + " (Subject Activity)")
                                    .build());
                    // Topics open only when the offline database reports at least one row;
                    // otherwise a toast asks the user to connect.
                    if (offlineDataHelper.getRowCount() > 0) {
                        Intent intent = new Intent(SubjectActivity.this, TopicActivity.class);
                        intent.putExtra("subid", items.get(position).get("offineChapterId"));
                        intent.putExtra("topic_name", items.get(position).get("offineChapterName"));
                        // The unit number is 1-based: position 0 is sent as "1" under the unitno
                        // key.
                        intent.putExtra("unitno", String.valueOf(position + 1));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_LONG).show();
                }
            });
            return view;
        }


        /**
         * Holds a cell's views; titleText and imageView are filled from grid_text and grid_image
         * when the cell is inflated.
         */
        class SubjectViewHolder {
            TextView titleText;
            LinearLayout container;
            ImageView imageView;
        }
    }


}
