package com.velvitra.utils;

import android.graphics.Bitmap;

// SKELETON
public class BitmapUtils {
    public static void save(Bitmap bitmap, String path) { }
    public static Bitmap addWatermark(Bitmap image, Bitmap mark, int right, int bottom) { return image; }
}
