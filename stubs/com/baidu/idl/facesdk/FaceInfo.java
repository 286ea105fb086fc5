package com.baidu.idl.facesdk;

// SKELETON stand-in for a face-tracking SDK
public class FaceInfo {
    public float[] landmarks;
    public float centerX;
    public float centerY;
    public float width;
}
