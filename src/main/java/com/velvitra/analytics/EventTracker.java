/*
 * Forwards each store-screen event unchanged (category, action, label) to the stats tracker's
 * trackWithLabel.
 */
package com.velvitra.analytics;

/**
 * The store screens' name for {@link com.velvitra.stats.EventTracker}.
 */
public class EventTracker {

    public static void logEvent(String category, String action, String label) {
        com.velvitra.stats.EventTracker.trackWithLabel(category, action, label);
    }
}
