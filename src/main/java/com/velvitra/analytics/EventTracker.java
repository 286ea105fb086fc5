package com.velvitra.analytics;

// SKELETON
public class EventTracker {
    public static void logEvent(String category, String action, String label) { }
}
