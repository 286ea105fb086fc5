/*
 * Preview ratios whose value CameraManager compares against the supported preview sizes; names()
 * and fromName() convert to and from the constant names.
 */
package com.velvitra.camera;

/** Preview aspect ratios (long side : short side), in the ratio button's cycle order. */
public enum AspectRatio {
    RATIO_16_9(16f / 9f), RATIO_4_3(4f / 3f), RATIO_1_1(1f);

    final float value;

    AspectRatio(float value) {
        this.value = value;
    }

    public static String[] names() {
        String[] names = new String[values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = values()[i].name();
        }
        return names;
    }

    /**
     * valueOf throws IllegalArgumentException for a name that is not one of the constants.
     */
    public static AspectRatio fromName(String name) {
        return valueOf(name);
    }
}
