package com.velvitra.stats;

// SKELETON
public class EventTracker {
    public static void track(String category, String action) { }
    public static void trackWithLabel(String category, String action, String label) { }
}
