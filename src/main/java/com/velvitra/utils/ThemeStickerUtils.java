package com.velvitra.utils;

import android.content.pm.PackageInfo;

import com.velvitra.app.VelviTraApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme packages: installed apps named com.velvitra.theme.* that carry stickers in their
 * assets (stickers/<name>/).
 */
public class ThemeStickerUtils {

    private static final String PREFIX = "com.velvitra.theme.";

    public static List<String> getInstalledPackages() {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : VelviTraApp.getContext().getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(PREFIX)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /** The drawable name of a theme package's tab icon. */
    public static String getThemeIcon() {
        return "theme_gift";
    }

    /** "stickers/cat" -> "cat", the name the package's loader knows it by. */
    public static String resolveStickerName(String stickerName) {
        return stickerName.substring(stickerName.lastIndexOf('/') + 1);
    }
}
