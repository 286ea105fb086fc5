/*
 * Converts dp to pixels with the display density, and reads the screen width and framework
 * navigation-bar resources, all through the application context's resources.
 */
package com.velvitra.utils;

import android.content.res.Resources;

import com.velvitra.app.VelviTraApp;

public class DimensionUtils {

    private static Resources res() {
        return VelviTraApp.getContext().getResources();
    }

    /**
     * Unrounded: at density 1.5, 3 dp gives 4.5.
     */
    public static float dpToPxExact(int dp) {
        return dp * res().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    /**
     * Math.round rounds half up, so at density 1.5, 3 dp gives 5 pixels.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * res().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static boolean hasNavigationBar() {
        // getIdentifier returns 0 when the framework has no such resource, and that gives false
        // here instead of a failed lookup.
        int id = res().getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res().getBoolean(id);
    }

    public static int getNavigationBarHeight() {
        int id = res().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res().getDimensionPixelSize(id);
    }
}
