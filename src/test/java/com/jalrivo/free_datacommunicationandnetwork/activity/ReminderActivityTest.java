/*
 * Robolectric tests of the reminder list and its editor. A topic saved in the @Before becomes the
 * list's only row, and that row's dialog leads to EditNotification, to keeping the reminder, or to
 * removing it. Alarms are read through ShadowAlarmManager and the notification through the shadow
 * NotificationManager, so nothing is scheduled on a device. tapFirst idles the main looper after a
 * dialog button, so the work that button posts has run before the asserts.
 */
package com.jalrivo.free_datacommunicationandnetwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TimePicker;

import app.common.lib.database.OfflineDataHelper;

import com.jalrivo.free_datacommunicationandnetwork.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Built for each test instance, because JUnit makes a fresh instance and Robolectric a fresh
     * application for each test.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Saves a topic as TopicActivity's online tap does. */
    @Before
    public void saveTopic() {
        new OfflineDataHelper(app).saveTopic("OSI Model", 201);
    }

    private static ReminderActivity reminders() {
        return Robolectric.setupActivity(ReminderActivity.class);
    }

    /** Taps the first reminder and one of its dialog's buttons. */
    private static void tapFirst(ReminderActivity list, int button) {
        // A null view and an id of 0 are enough for the list's item listener, which opens the
        // reminder's dialog.
        list.reminderList.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editSetsADailyAlarmThatPostsANotification() throws Exception {
        ReminderActivity list = reminders();
        // Each row is a HashMap: "checkBox" holds the topic name and "btalarm_time" holds the
        // alarm time.
        HashMap<?, ?> row = (HashMap<?, ?>) list.reminderList.getAdapter().getItem(0);
        assertEquals("OSI Model", row.get("checkBox"));
        tapFirst(list, AlertDialog.BUTTON_POSITIVE);

        Intent edit = shadowOf(list).getNextStartedActivity();
        // The editor's intent carries the topic id 201 saved in the @Before, as an int extra.
        assertEquals(201, edit.getIntExtra("topic_id", 0));
        EditNotification editor = Robolectric.buildActivity(EditNotification.class, edit).setup().get();
        TimePicker picker = (TimePicker) editor.findViewById(R.id.time_picker);
        // 8:30 set on the picker comes back below as the row's zero-padded "08:30".
        picker.setHour(8);
        picker.setMinute(30);
        editor.findViewById(R.id.save).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(ReminderActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // A fresh ReminderActivity reads the store again, so its first row shows the time just
        // saved.
        assertEquals("08:30", ((HashMap<?, ?>) reminders().reminderList.getAdapter().getItem(0)).get("btalarm_time"));

        // Sending the alarm's PendingIntent fires it now; once the looper has run, the posted
        // notification's text is the topic name.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("OSI Model", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString("android.text"));
    }

    @Test
    public void laterKeepsTheReminderAndRemoveCancelsItsAlarmAndDeletesIt() throws Exception {
        ReminderActivity list = reminders();
        tapFirst(list, AlertDialog.BUTTON_POSITIVE);
        EditNotification editor = Robolectric.buildActivity(EditNotification.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Save without touching the picker still schedules exactly one alarm.
        editor.findViewById(R.id.save).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());

        list = reminders();
        // The neutral button closes the dialog and keeps the row.
        tapFirst(list, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, list.reminderList.getAdapter().getCount());

        // The negative button cancels the alarm, deletes the reminder and restarts
        // ReminderActivity, whose new list shows the empty text.
        tapFirst(list, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, alarms.peekNextScheduledAlarm());
        assertEquals(ReminderActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, reminders().emptyAlarmText.getVisibility());
    }
}
