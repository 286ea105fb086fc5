package com.velvitra.camera.face;

import android.content.Context;

import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;

// SKELETON
public class FaceAligner {
    public FaceAligner(Context context) { }
    public static FaceAligner create(Context context, FaceSDK.AlignMethodType type) { return new FaceAligner(context); }
    public FaceInfo[] detect(byte[] data, int width, int height) { return null; }
    public FaceSDK.AlignMethodType getAlignMethod() { return FaceSDK.AlignMethodType.CDNN; }
}
