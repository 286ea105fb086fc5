package com.baidu.idl.facesdk;

// SKELETON stand-in for a face-tracking SDK
public class FaceSDK {
    public enum AlignMethodType { SDM_7PTS, CDNN }
}
