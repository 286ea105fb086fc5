/*
 * Immutable description of an opened camera, built by CameraManager and handed out through its
 * callbacks; the preview getters swap the sensor dimensions to give portrait terms.
 */
package com.velvitra.camera;

import com.velvitra.frame.CameraFrame;

/**
 * An opened camera. The preview size is in portrait terms (height the long side), the sensor
 * size that of the frames as delivered (landscape).
 */
public class CameraSession {

    public interface StateCallback {
        void onCameraOpened(CameraSession session);

        /** session is null when the camera could not be opened. */
        void onCameraError(CameraSession session, int result, Object object);
    }

    public interface PreviewCallback {
        /** width x height is the frame's (sensor) size. The receiver releases the frame. */
        void onPreviewFrame(CameraFrame frame, int width, int height, CameraSession session);
    }

    private final int sensorWidth;
    private final int sensorHeight;
    private final int cameraId;
    private final AspectRatio aspectRatio;

    /**
     * Package-private: only code in the camera package can build a session.
     */
    CameraSession(int sensorWidth, int sensorHeight, int cameraId, AspectRatio aspectRatio) {
        this.sensorWidth = sensorWidth;
        this.sensorHeight = sensorHeight;
        this.cameraId = cameraId;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Example: a 1280x720 sensor frame gives a 720x1280 preview (width 720, height 1280).
     */
    public int getPreviewWidth() {
        return sensorHeight;
    }

    public int getPreviewHeight() {
        return sensorWidth;
    }

    public int getSensorWidth() {
        return sensorWidth;
    }

    public int getSensorHeight() {
        return sensorHeight;
    }

    /**
     * This code's id (0 front), not the device index.
     */
    public int getCameraId() {
        return cameraId;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
