package com.velvitra.watermark;

// SKELETON
public class WatermarkManager {
    public static boolean isRemoved() { return false; }
}
