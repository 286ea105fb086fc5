package com.velvitra.analytics;

// SKELETON
public class StickerStats {
    public static void trackShow(String from, String pkg) { }
    public static void trackClick(String from, String pkg) { }
}
