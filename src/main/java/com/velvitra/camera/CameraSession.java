package com.velvitra.camera;

import com.velvitra.frame.CameraFrame;

// SKELETON
public class CameraSession {
    public int getPreviewWidth() { return 0; }
    public int getPreviewHeight() { return 0; }
    public int getSensorWidth() { return 0; }
    public int getSensorHeight() { return 0; }
    public int getCameraId() { return 0; }
    public AspectRatio getAspectRatio() { return AspectRatio.RATIO_16_9; }

    public interface StateCallback {
        void onCameraOpened(CameraSession session);
        void onCameraError(CameraSession session, int result, Object object);
    }

    public interface PreviewCallback {
        void onPreviewFrame(CameraFrame frame, int width, int height, CameraSession session);
    }
}
