package com.velvitra.camera;

import android.content.Context;
import android.hardware.Camera;

import com.velvitra.sticker.view.CameraGLSurfaceView;

// SKELETON
public class CameraManager {
    public CameraManager(Context context, CameraGLSurfaceView view) { }
    public void setStateCallback(CameraSession.StateCallback callback) { }
    public void setPreviewCallback(CameraSession.PreviewCallback callback) { }
    public void openCamera(int id) { }
    public int getCameraId() { return 0; }
    public void closeCamera() { }
    public void release() { }
    public boolean isOpened() { return false; }
    public void focus(float x, float y, int width, int height) { }
    public Camera getCamera() { return null; }
    public void setAspectRatio(AspectRatio ratio) { }
    public AspectRatio getAspectRatio() { return AspectRatio.RATIO_16_9; }
}
