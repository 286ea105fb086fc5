/*
 * Reads and writes typed values in the app's default SharedPreferences, which are fetched from the
 * application context on every call.
 */
package com.velvitra.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvitra.app.VelviTraApp;

/**
 * The app's default shared preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(VelviTraApp.getContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Returns defValue only when the key is absent. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after this sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
