/*
 * Gives screens one analytics Tracker per TrackerId, created on first request and reused
 * afterwards.
 */
package com.jalrivo.free_datacommunicationandnetwork.services;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands each screen the analytics tracker that it asks for.
 */
public class MyApplication extends Application {

    public enum TrackerId {
        APP_TRACKER
    }

    private final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    /**
     * Synchronized so that two threads asking at the same time cannot create two trackers for the
     * same id.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, new Tracker());
        }
        return trackers.get(trackerId);
    }
}
