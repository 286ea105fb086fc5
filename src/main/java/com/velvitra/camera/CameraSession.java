package com.velvitra.camera;

import com.velvitra.frame.CameraFrame;

/**
 * An opened camera. Preview sizes are in portrait terms (height is the long side); sensor sizes
 * are the frames as the camera delivers them (landscape).
 */
public class CameraSession {

    public interface StateCallback {
        void onCameraOpened(CameraSession session);

        /**
         * session is null when the camera could not be opened.
         */
        void onCameraError(CameraSession session, int error, Object detail);
    }

    public interface PreviewCallback {
        /**
         * width and height are the frame's (sensor) size. The receiver must release the frame.
         */
        void onPreviewFrame(CameraFrame frame, int width, int height, CameraSession session);
    }

    private final int previewWidth;
    private final int previewHeight;
    private final int cameraId;
    private final AspectRatio aspectRatio;

    CameraSession(int sensorWidth, int sensorHeight, int cameraId, AspectRatio aspectRatio) {
        // The preview is the sensor frame turned to portrait.
        this.previewWidth = sensorHeight;
        this.previewHeight = sensorWidth;
        this.cameraId = cameraId;
        this.aspectRatio = aspectRatio;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getSensorWidth() {
        return previewHeight;
    }

    public int getSensorHeight() {
        return previewWidth;
    }

    public int getCameraId() {
        return cameraId;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
