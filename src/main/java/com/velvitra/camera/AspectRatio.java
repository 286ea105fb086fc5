package com.velvitra.camera;

// SKELETON
public enum AspectRatio {
    RATIO_16_9, RATIO_4_3, RATIO_1_1;

    public static String[] names() { return new String[]{"RATIO_16_9", "RATIO_4_3", "RATIO_1_1"}; }
    public static AspectRatio fromName(String name) { return valueOf(name); }
}
