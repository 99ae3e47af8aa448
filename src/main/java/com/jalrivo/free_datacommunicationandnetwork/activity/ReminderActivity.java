/*
 * Lists saved reminders from the offline store and lets the user edit or remove one through a
 * dialog. onCreate reads the reminders into a list of string maps that backs a SimpleAdapter, so a
 * tapped row's position indexes the same map used for display. Edit passes the row's topic id,
 * topic name and request code to EditNotification. Remove cancels the reminder with that request
 * code and restarts this screen so the list is read again. If reading throws
 * CursorIndexOutOfBoundsException, the list is not set up and the empty-reminder text is shown.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;
import com.jalrivo.free_datacommunicationandnetwork.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ReminderActivity extends AppCompatActivity {

    /**
     * Each map holds one reminder row; the keys read here are checkBox, btalarm_time, topic_id,
     * topic_name and request_code.
     */
    private ArrayList<HashMap<String, String>> reminders = null;
    private ListAdapter adapter = null;
    TextView emptyAlarmText;

    OfflineDataHelper database;

    ListView reminderList = null;

    // Google Analyics
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        // The null check skips the title and up-arrow setup when the theme provides no action bar.
        if (getSupportActionBar() != null) {
            // show Title and Back Arrow on Action Bar
            getSupportActionBar().setTitle("Set Reminder Topics");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Google Analytics
        tracker = ((MyApplication) getApplication())
                .getTracker(MyApplication.TrackerId.APP_TRACKER);
        tracker.setScreenName(getResources().getString(R.string.app_name)
                + ": Reminder Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        database = new OfflineDataHelper(this);

        // Starts empty, so the field is not null if getReminders throws below.
        reminders = new ArrayList<HashMap<String, String>>();

        emptyAlarmText = (TextView) findViewById(R.id.empty_alarm_txt);

        try {
            // If this throws, nothing after it in the try runs, so no adapter or item listener is
            // attached.
            reminders = database.getReminders(this);

            // SimpleAdapter puts each map's checkBox value into the R.id.name view and
            // btalarm_time into R.id.btalarm_time of the row layout; the other keys are used only
            // by the dialog actions.
            adapter = new SimpleAdapter(this, reminders,
                    R.layout.reminder_list_item, new String[]{"checkBox",
                    "btalarm_time"}, new int[]{R.id.name,
                    R.id.btalarm_time});
            reminderList = (ListView) findViewById(R.id.reminder_list);
            reminderList.setAdapter(adapter);

            // The tapped position is captured by the dialog buttons, so each button acts on the
            // same row that opened the dialog.
            reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        final int position, long id) {

                    // Google Analytics
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                            .setAction("List Clicked (Reminder Activity)").build());

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ReminderActivity.this);

                    builder.setMessage("Do you want to edit or remove reminder");
                    builder.setPositiveButton("Edit",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    //Google Analytic
                                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                            .setAction(" Edit Clicked (Reminder Activity)").build());

                                    Intent intent = new Intent(
                                            ReminderActivity.this,
                                            EditNotification.class);
                                    // topic_id and request_code are stored as strings and parsed
                                    // here; a non-numeric value throws NumberFormatException.
                                    intent.putExtra("topic_id", Integer
                                            .parseInt(reminders
                                                    .get(position)
                                                    .get("topic_id")));
                                    intent.putExtra("topic_name",
                                            reminders.get(position)
                                                    .get("topic_name"));
                                    intent.putExtra("request_code",
                                            Integer.parseInt(reminders
                                                    .get(position).get(
                                                            "request_code")));
                                    startActivity(intent);

                                }

                            });
                    builder.setNegativeButton("Remove",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    //Google Analytic
                                    tracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                            .setAction(" Remove Clicked (Reminder Activity)").build());

                                    // The reminder to cancel is identified only by its request
                                    // code.
                                    EditNotification editNotification = new EditNotification();
                                    editNotification.cancelReminder(
                                            ReminderActivity.this,
                                            Integer.parseInt(reminders
                                                    .get(position).get(
                                                            "request_code")));
                                    // Finishing and relaunching with the same intent rebuilds the
                                    // screen, so onCreate reads the reminders from the store
                                    // again.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);

                                }
                            });

                    // Later logs its event and then only closes the dialog, leaving the reminder
                    // unchanged.
                    builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            tracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                                    .setAction(" Later Clicked (Reminder Activity)").build());
                            dialogInterface.dismiss();

                        }

                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

        } catch (CursorIndexOutOfBoundsException e) {
            // Reached when the store read throws this cursor exception; the list view is left
            // without an adapter.
            emptyAlarmText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any menu item, including the up arrow enabled above, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ReminderActivity.this.finish();
        return super.onOptionsItemSelected(item);
    }

}
