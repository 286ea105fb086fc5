package com.velvitra.sticker.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.sticker.view.CameraGLSurfaceView;

// SKELETON
public class StickerRenderer {
    private String name;
    private String pkg;
    public StickerRenderer(Context context, String pkg, int width, String name, CameraGLSurfaceView view,
                           int previewHeight, int previewWidth, boolean packaged) { this.pkg = pkg; this.name = name; }
    public void drawFaceCover(FaceInfo[] faces, Bitmap bitmap, int width, int height, boolean mirror) { }
    public void setSticker(String pkg, String name) { this.pkg = pkg; this.name = name; }
    public void loadSticker(String name) { this.name = name; }
    public void clearSticker() { }
    public String getStickerName() { return name; }
    public String getStickerPackage() { return pkg; }
    public boolean isPackageReady() { return true; }
    public void setPreviewSize(int height, int width) { }
    public void setAlignModeListener(AlignModeListener listener) { }
    public void onResume() { }
    public void onPause() { }
    public void release() { }
}
