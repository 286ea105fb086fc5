package com.velvitra.utils;

// SKELETON
public class PreferenceUtils {
    public static boolean getBoolean(String key, Boolean def) { return def; }
    public static void putBoolean(String key, Boolean value) { }
    public static int getInt(String key, int def) { return def; }
    public static void putInt(String key, int value) { }
    public static long getLong(String key, long def) { return def; }
    public static void putLong(String key, long value) { }
    public static String getString(String key, String def) { return def; }
    public static void putString(String key, String value) { }
}
