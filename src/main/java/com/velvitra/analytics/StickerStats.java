/*
 * Logs sticker shows and clicks under category "Sticker" with the package as label; for example,
 * place "list" gives action "Show_list" or "Click_list".
 */
package com.velvitra.analytics;

public class StickerStats {

    public static void trackShow(String place, String pkg) {
        EventTracker.logEvent("Sticker", "Show_" + place, pkg);
    }

    public static void trackClick(String place, String pkg) {
        EventTracker.logEvent("Sticker", "Click_" + place, pkg);
    }
}
