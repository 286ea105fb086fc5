package com.velvitra.utils;

import android.content.res.Resources;

// SKELETON
public class DimensionUtils {
    public static int dpToPx(int dp) { return (int) dpToPxExact(dp); }
    public static int dp2px(float dp) { return (int) (dp * Resources.getSystem().getDisplayMetrics().density); }
    public static float dpToPxExact(int dp) { return dp * Resources.getSystem().getDisplayMetrics().density; }
    public static int getScreenWidth() { return Resources.getSystem().getDisplayMetrics().widthPixels; }
    public static boolean hasNavigationBar() { return false; }
    public static int getNavigationBarHeight() { return 0; }
}
