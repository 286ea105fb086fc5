/*
 * Writes bitmaps to JPEG files and stamps a smaller bitmap onto a copy of a larger one.
 */
package com.velvitra.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    public static void save(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality is 95 of 100. A failed write is only logged, so the caller cannot tell, and
            // the file may be left partly written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.w("BitmapUtils", "cannot save " + path, e);
        }
    }

    /** A copy of the image with the mark in its bottom-right corner. */
    public static Bitmap addWatermark(Bitmap image, Bitmap mark, int right, int bottom) {
        // A mutable ARGB_8888 copy leaves the input untouched. Example: a 240×320 image, a 40×20
        // mark, right 4 and bottom 8 put the mark's top-left at (196, 292).
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(mark, result.getWidth() - mark.getWidth() - right,
             result.getHeight() - mark.getHeight() - bottom, null);
        return result;
    }
}
