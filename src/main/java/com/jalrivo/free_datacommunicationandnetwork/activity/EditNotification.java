/*
 * Lets the user pick a time for a saved topic's reminder, then schedules a repeating daily alarm
 * to ReminderReceiver and writes the time into saved_topics. Both the alarm and the database row
 * are keyed by the reminder's request_code, so cancelReminder can find them again to cancel the
 * alarm and delete the row. After saving, the screen returns to ReminderActivity.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;
import com.jalrivo.free_datacommunicationandnetwork.services.ReminderReceiver;

import java.util.Calendar;
import java.util.Locale;

/**
 * Sets a saved topic's daily reminder (extras topic_id, topic_name, request_code); the alarm's
 * request code is the reminder's.
 */
public class EditNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_notification);
        // On Android 13 and later, notifications need POST_NOTIFICATIONS at runtime. The request
        // does not wait for an answer, so the alarm is set whether or not permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }

        final String topicName = getIntent().getStringExtra("topic_name");
        // Defaults to 0 when the extra is missing.
        final int requestCode = getIntent().getIntExtra("request_code", 0);
        final TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
        ((TextView) findViewById(R.id.topic_name)).setText(topicName);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current time today and sets the picked hour and minute; seconds
                // are set to zero.
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                time.set(Calendar.MINUTE, timePicker.getMinute());
                time.set(Calendar.SECOND, 0);
                // A time that has already passed today moves to tomorrow. For example, at 18:30 a
                // pick of 07:15 first fires tomorrow at 07:15.
                if (time.before(Calendar.getInstance())) {
                    time.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Locale.US keeps the digits ASCII and %02d pads them, so 7 and 5 are stored as
                // "07:05".
                new OfflineDataHelper(EditNotification.this).setReminderTime(requestCode,
                        String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute()));
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(
                        AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                        reminderIntent(EditNotification.this, requestCode, topicName));

                // Back to a rebuilt reminders list, which shows the new time.
                startActivity(new Intent(EditNotification.this, ReminderActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishing this screen means Back from the rebuilt list does not return to the
                // time picker.
                finish();
            }
        });
    }

    /** Cancels the reminder's alarm and deletes the saved topic, through the given context. */
    public void cancelReminder(Context context, int requestCode) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .cancel(reminderIntent(context, requestCode, null));
        // The alarm is cancelled first; deleting the row alone would leave the alarm firing daily.
        new OfflineDataHelper(context).deleteReminder(requestCode);
    }

    /**
     * PendingIntent matching ignores extras, so cancelReminder's intent with a null topic name
     * still matches the alarm made with the same receiver and request code. FLAG_UPDATE_CURRENT
     * replaces the extras of an existing match, and an explicit mutability flag is required from
     * Android 12 on.
     */
    private static PendingIntent reminderIntent(Context context, int requestCode, String topicName) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.putExtra("topic_name", topicName);
        intent.putExtra("request_code", requestCode);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
