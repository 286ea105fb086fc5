package com.velvitra.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /** Writes the bitmap as a JPEG. */
    public static void save(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.w("BitmapUtils", "cannot save " + path, e);
        }
    }

    /** A copy of the image with the mark drawn in its bottom-right corner at the given margins. */
    public static Bitmap addWatermark(Bitmap image, Bitmap mark, int right, int bottom) {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        if (mark != null) {
            new Canvas(result).drawBitmap(mark, result.getWidth() - mark.getWidth() - right,
                 result.getHeight() - mark.getHeight() - bottom, null);
        }
        return result;
    }
}
