package com.velvitra.utils;

import android.content.Context;

// SKELETON
public class StoreUtils {
    public static void openOrDownload(String pkg, String referrer) { }
    public static void openStore(String pkg, String referrer) { }
    public static boolean isInstalled(String pkg) { return false; }
    public static int getVersionCode(Context context) { return 1; }
    public static String buildReferrer(String source) { return source; }
    public static String getReferrer() { return ""; }
    public static String getDefaultReferrer() { return ""; }
    public static String join(String[] parts) { return String.join("|", parts); }
}
