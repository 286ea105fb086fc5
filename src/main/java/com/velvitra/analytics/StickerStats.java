package com.velvitra.analytics;

/**
 * Sticker package shows and clicks, tracked through {@link com.velvitra.stats.EventTracker}.
 */
public class StickerStats {

    public static void trackShow(String place, String pkg) {
        com.velvitra.stats.EventTracker.trackWithLabel("Sticker", "Show_" + place, pkg);
    }

    public static void trackClick(String place, String pkg) {
        com.velvitra.stats.EventTracker.trackWithLabel("Sticker", "Click_" + place, pkg);
    }
}
