/*
 * Writes app events as info lines to the Android log under the tag EventTracker; trackWithLabel
 * appends the label in brackets to the action.
 */
package com.velvitra.stats;

import android.util.Log;

/**
 * App events go to the log only.
 */
public class EventTracker {

    public static void track(String category, String action) {
        Log.i("EventTracker", category + ": " + action);
    }

    public static void trackWithLabel(String category, String action, String label) {
        track(category, action + " [" + label + "]");
    }
}
