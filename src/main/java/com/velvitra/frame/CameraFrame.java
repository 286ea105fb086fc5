package com.velvitra.frame;

// SKELETON
public class CameraFrame {
    public byte[] getData() { return null; }
    public void release() { }
}
