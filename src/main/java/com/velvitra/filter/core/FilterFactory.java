/*
 * Maps a filter name to a colour matrix and wraps it in a BaseFilter; a successful build also
 * records the name and its list index for other code to read.
 */
package com.velvitra.filter.core;

import android.content.Context;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.VelviTraApp;

import java.util.Arrays;

/** Builds the filters of R.array.filter_name and remembers the last one built. */
public class FilterFactory {

    private static volatile String currentName;

    // Also sets VelviTraApp.selectedFilterIndex, so the list and the swipe agree.
    public static BaseFilter create(Context context, String name) {
        // indexOf gives -1 for a known name that is missing from R.array.filter_name, and that -1
        // is then stored.
        int index = Arrays.asList(context.getResources().getStringArray(R.array.filter_name)).indexOf(name);
        float[] matrix = null;
        if ("none".equals(name)) {
            matrix = matrix(1f, 1f, 1f, 1f);
        } else if ("warm".equals(name)) {
            matrix = matrix(1f, 1.1f, 1f, 0.85f);
        } else if ("cool".equals(name)) {
            matrix = matrix(1f, 0.9f, 1f, 1.1f);
        } else if ("mono".equals(name)) {
            matrix = matrix(0f, 1f, 1f, 1f);
        } else if ("vivid".equals(name)) {
            matrix = matrix(1.4f, 1f, 1f, 1f);
        }
        if (matrix == null) {
            throw new IllegalArgumentException("Unknown filter: " + name);
        }
        // Reached only for a known name, so an unknown one leaves the previous name and index
        // unchanged.
        currentName = name;
        VelviTraApp.selectedFilterIndex = index;
        return new BaseFilter(matrix);
    }

    public static String getCurrentName() {
        return currentName;
    }

    // Column-major: saturation sat (0 grey, 1 unchanged), then each channel scaled by r, g, b.
    private static float[] matrix(float sat, float r, float g, float b) {
        float[] luma = {0.299f, 0.587f, 0.114f};
        float[] scale = {r, g, b};
        float[] m = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Example: mono (sat 0) makes every row the luma weights, so each channel becomes
                // 0.299r + 0.587g + 0.114b; warm (sat 1) gives a diagonal of 1.1, 1, 0.85.
                m[col * 3 + row] = scale[row] * ((1 - sat) * luma[col] + (row == col ? sat : 0));
            }
        }
        return m;
    }
}
