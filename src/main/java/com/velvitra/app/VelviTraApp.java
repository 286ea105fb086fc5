/*
 * Keeps process-wide state in static fields that onCreate fills before any activity starts.
 * Helpers without a context of their own can then call getContext and isMainPackage.
 */
package com.velvitra.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the helpers that have none, the filter chosen last, and
 * the package this build runs as.
 */
public class VelviTraApp extends Application {
    /** The main pack: the full app that the others open for more stickers. */
    public static final String MAIN_PACKAGE = "com.camera.snapfliter";

    /** Index in R.array.filter_name of the filter on the camera view. */
    public static int selectedFilterIndex;

    /** The package this app runs as, read from the context when the app is created. */
    public static String packageName;

    /**
     * This is the application context, not an activity's, so holding it statically keeps no screen
     * alive. It is null until onCreate runs.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        packageName = getPackageName();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Compares the running package with MAIN_PACKAGE. It returns false before onCreate has set
     * packageName.
     */
    public static boolean isMainPackage() {
        return MAIN_PACKAGE.equals(packageName);
    }
}
