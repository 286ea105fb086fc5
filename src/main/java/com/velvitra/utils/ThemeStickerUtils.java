/*
 * Finds installed theme packages by package-name prefix, and strips folder paths from sticker
 * names.
 */
package com.velvitra.utils;

import android.content.pm.PackageInfo;

import com.velvitra.app.VelviTraApp;

import java.util.ArrayList;
import java.util.List;

/** Theme packages: installed apps com.velvitra.theme.* with stickers in their assets. */
public class ThemeStickerUtils {

    public static List<String> getInstalledPackages() {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : VelviTraApp.getContext().getPackageManager().getInstalledPackages(0)) {
            // The trailing dot keeps out names such as com.velvitra.themex that only share the
            // letters.
            if (info.packageName.startsWith("com.velvitra.theme.")) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    public static String getThemeIcon() {
        return "theme_gift";
    }

    /** "stickers/cat" -> "cat". */
    public static String resolveStickerName(String stickerName) {
        // With no '/', lastIndexOf is -1, so the whole name is returned. A trailing '/' gives an
        // empty string.
        return stickerName.substring(stickerName.lastIndexOf('/') + 1);
    }
}
