/*
 * Handles the daily alarm that EditNotification schedules by posting a notification with the
 * topic's name on a channel for topic reminders.
 */
package com.jalrivo.free_datacommunicationandnetwork.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Receives a topic's daily reminder alarm and posts a notification naming the topic.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "topic_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later require a channel before posting; creating a channel that already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Topic reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is the reminder's request_code, so each topic's new notification
        // replaces its own earlier one and not another topic's. Auto-cancel removes it when
        // tapped.
        manager.notify(intent.getIntExtra("request_code", 0),
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.ic_popup_reminder)
                        .setContentTitle("Time to study")
                        .setContentText(intent.getStringExtra("topic_name"))
                        .setAutoCancel(true)
                        .build());
    }
}
