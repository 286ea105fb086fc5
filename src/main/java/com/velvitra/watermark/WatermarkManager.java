/*
 * Keeps in default preferences whether the watermark was removed. The flag starts false, and this
 * code can only set it to true.
 */
package com.velvitra.watermark;

import com.velvitra.utils.PreferenceUtils;

public class WatermarkManager {

    private static final String KEY_REMOVED = "pref_watermark_removed";

    public static boolean isRemoved() {
        return PreferenceUtils.getBoolean(KEY_REMOVED, false);
    }

    public static void markRemoved() {
        PreferenceUtils.putBoolean(KEY_REMOVED, true);
    }
}
