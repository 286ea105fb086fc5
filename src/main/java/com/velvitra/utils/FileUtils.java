package com.velvitra.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

// SKELETON
public class FileUtils {
    public static void copy(String src, String dst) { }
    public static void notifyMediaScanner(Context context, String path) { }
    public static String readAssetText(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
    }
}
