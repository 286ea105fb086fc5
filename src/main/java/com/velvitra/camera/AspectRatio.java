package com.velvitra.camera;

/**
 * Preview aspect ratios, long side : short side. names() gives the cycle order of the ratio button.
 */
public enum AspectRatio {
    RATIO_16_9("16:9", 16f / 9f),
    RATIO_4_3("4:3", 4f / 3f),
    RATIO_1_1("1:1", 1f);

    private final String label;
    final float value;

    AspectRatio(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public static String[] names() {
        AspectRatio[] all = values();
        String[] names = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            names[i] = all[i].label;
        }
        return names;
    }

    /**
     * Returns null for an unknown name.
     */
    public static AspectRatio fromName(String name) {
        for (AspectRatio ratio : values()) {
            if (ratio.label.equals(name)) {
                return ratio;
            }
        }
        return null;
    }
}
