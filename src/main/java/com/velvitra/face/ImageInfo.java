package com.velvitra.face;

// SKELETON
public class ImageInfo {
    public byte[] getData() { return null; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
