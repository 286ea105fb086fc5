/*
 * Gives the absolute path of the folder that results are saved to, and creates the folder on first
 * use.
 */
package com.velvitra.app;

import android.os.Environment;

import java.io.File;

/**
 * Where the app writes its results.
 */
public class AppPaths {

    /**
     * The app's picture folder, created when missing.
     */
    public static String getOutputDir() {
        File dir = VelviTraApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the code falls
        // back to a Pictures folder inside the app's internal storage.
        if (dir == null) {
            dir = new File(VelviTraApp.getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
