package com.velvitra.camera.face;

import android.content.Context;

import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;

/**
 * Face tracker over the face SDK with one alignment method (the landmark set it gives).
 */
public class FaceAligner {

    private final FaceSDK.AlignMethodType alignMethod;

    /** SDM_7PTS. The SDK needs no model files here, so the context is not used. */
    public FaceAligner(Context context) {
        this(FaceSDK.AlignMethodType.SDM_7PTS);
    }

    private FaceAligner(FaceSDK.AlignMethodType alignMethod) {
        this.alignMethod = alignMethod;
    }

    public static FaceAligner create(Context context, FaceSDK.AlignMethodType type) {
        return new FaceAligner(type);
    }

    /** The faces in a gray image w x h, in its coordinates, or null. */
    public FaceInfo[] detect(byte[] gray, int w, int h) {
        return FaceSDK.detect(gray, w, h, alignMethod);
    }

    public FaceSDK.AlignMethodType getAlignMethod() {
        return alignMethod;
    }
}
