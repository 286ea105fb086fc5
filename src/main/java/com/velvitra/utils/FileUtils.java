/*
 * Copies files and reads asset text by pumping bytes through one shared loop, and asks the media
 * scanner to index a path. IOExceptions end in a log line or a null instead of reaching the
 * caller.
 */
package com.velvitra.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copy(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            pipe(in, out);
        } catch (IOException e) {
            // Errors are only logged, and dst may be left partly written.
            Log.w("FileUtils", "cannot copy " + src, e);
        }
    }

    public static void notifyMediaScanner(Context context, String path) {
        // With null MIME types and a null callback, the scanner picks the type itself and no
        // completion is reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The asset's text, or null when it is missing. */
    public static String readAssetText(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pipe(in, out);
            // The whole asset is buffered in memory and decoded as UTF-8. Any IOException while
            // opening or reading gives null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies 8 KB at a time until read returns no bytes. It never closes either stream, so closing
     * stays with the caller.
     */
    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
