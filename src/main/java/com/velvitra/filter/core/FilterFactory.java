package com.velvitra.filter.core;

import android.content.Context;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.VelviTraApp;

import java.util.Arrays;

/**
 * Builds the filters named in R.array.filter_name and remembers the last one built.
 */
public class FilterFactory {

    private static volatile String currentName;

    /**
     * Builds the named filter. It becomes the current one and VelviTraApp.selectedFilterIndex
     * its index, so the list and the swipe on the camera view agree.
     *
     * @throws IllegalArgumentException for a name that is not in R.array.filter_name
     */
    public static BaseFilter create(Context context, String name) {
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
        if (index < 0 || matrix == null) {
            throw new IllegalArgumentException("Unknown filter: " + name);
        }
        currentName = name;
        VelviTraApp.selectedFilterIndex = index;
        return new BaseFilter(matrix);
    }

    /**
     * Name of the filter built last, null before the first.
     */
    public static String getCurrentName() {
        return currentName;
    }

    /**
     * Column-major 3x3 colour matrix: saturation sat (0 grey, 1 unchanged, above 1 stronger),
     * then each channel scaled by r, g, b.
     */
    private static float[] matrix(float sat, float r, float g, float b) {
        float[] luma = {0.299f, 0.587f, 0.114f};
        float[] scale = {r, g, b};
        float[] m = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m[col * 3 + row] = scale[row] * ((1 - sat) * luma[col] + (row == col ? sat : 0));
            }
        }
        return m;
    }
}
