package com.velvitra.stats;

import android.util.Log;

/**
 * App events. They go to the app's log; nothing is sent anywhere.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void track(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void trackWithLabel(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " [" + label + "]");
    }
}
