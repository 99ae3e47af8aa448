// Stand-in for Google Analytics' Tracker (not the real SDK): it keeps the screen name and writes
// each hit that it is handed to the log; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    /** Sets the screen that later hits belong to. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d("Tracker", screenName + " " + hit);
    }
}
