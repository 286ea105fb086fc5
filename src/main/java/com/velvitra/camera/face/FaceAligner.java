/*
 * Thin wrapper that stores an alignment method and passes it to FaceSDK.detect with each gray
 * image.
 */
package com.velvitra.camera.face;

import android.content.Context;

import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;

/** Face tracker over the face SDK with one alignment method (the landmark set it gives). */
public class FaceAligner {

    /**
     * Used unless create() sets another.
     */
    private FaceSDK.AlignMethodType alignMethod = FaceSDK.AlignMethodType.SDM_7PTS;

    /** The stand-in SDK needs no model files. */
    public FaceAligner(Context context) {
    }

    /**
     * Builds through the constructor and then sets the method; the Context is not otherwise used
     * here.
     */
    public static FaceAligner create(Context context, FaceSDK.AlignMethodType type) {
        FaceAligner aligner = new FaceAligner(context);
        aligner.alignMethod = type;
        return aligner;
    }

    /** The faces in a gray image w x h, in its coordinates, or null. */
    public FaceInfo[] detect(byte[] gray, int w, int h) {
        return FaceSDK.detect(gray, w, h, alignMethod);
    }

    public FaceSDK.AlignMethodType getAlignMethod() {
        return alignMethod;
    }
}
