package com.velvitra.utils;

import java.util.ArrayList;
import java.util.List;

// SKELETON
public class ThemeStickerUtils {
    public static List<String> getInstalledPackages() { return new ArrayList<>(); }
    public static String getThemeIcon() { return null; }
    public static String resolveStickerName(String name) { return name; }
}
