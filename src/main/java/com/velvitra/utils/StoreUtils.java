/*
 * Launches an installed app or its store listing, and builds the utm_source referrer strings that
 * go with a listing. It also answers whether a package is installed and what this app's version
 * code is. Every launch goes through view and then start.
 */
package com.velvitra.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.VelviTraApp;

/**
 * Opens apps and their store pages. Started from the application context, hence NEW_TASK.
 */
public class StoreUtils {

    /**
     * Opens the installed app, else its store page.
     */
    public static void openOrDownload(String pkg, String referrer) {
        // The launch intent is null both when the package is missing and when it has no launcher
        // activity; either way the store page opens.
        Intent launch = VelviTraApp.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) {
            openStore(pkg, referrer);
        } else {
            start(launch);
        }
    }

    public static void openStore(String pkg, String referrer) {
        // Uri.encode keeps the referrer a single query value. "utm_source=cam" becomes
        // "utm_source%3Dcam", so its '=' is not read as a separate parameter.
        String page = "details?id=" + pkg + "&referrer=" + Uri.encode(referrer);
        // If the web fallback also finds no activity, its ActivityNotFoundException reaches the
        // caller.
        try {
            view("market://" + page);
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page instead.
            view("https://play.google.com/store/apps/" + page);
        }
    }

    private static void view(String uri) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private static void start(Intent intent) {
        VelviTraApp.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that becomes
            // false.
            VelviTraApp.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a package the manager does not find.
            return 0;
        }
    }

    public static String buildReferrer(String source) {
        // Nothing is encoded here; openStore encodes the whole string.
        return "utm_source=" + source;
    }

    public static String getReferrer() {
        // The source is the app_name string, whereas getDefaultReferrer uses the package name.
        return buildReferrer(VelviTraApp.getContext().getString(R.string.app_name));
    }

    public static String getDefaultReferrer() {
        return buildReferrer(VelviTraApp.getContext().getPackageName());
    }

    public static String join(String[] parts) {
        // An empty array gives an empty string, and {"a", "b"} gives "a|b".
        return String.join("|", parts);
    }
}
