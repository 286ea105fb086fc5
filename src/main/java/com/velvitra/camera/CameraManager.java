/*
 * Opens a device camera, picks a preview size near the current aspect ratio, and streams NV21
 * frames through three reused callback buffers. Each frame goes to the preview callback, wrapped
 * in a CameraFrame, together with the session that describes its size. The state callback hears
 * either onCameraOpened with that session or onCameraError with a null session. The SurfaceTexture
 * lasts as long as the manager and is reused by every open, so release() ends the manager while
 * closeCamera() only stops the current device.
 */
package com.velvitra.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.velvitra.frame.CameraFrame;
import com.velvitra.sticker.view.CameraGLSurfaceView;

import java.util.Collections;

/**
 * Drives android.hardware.Camera. This code's camera ids: 0 the front camera, 1 the back one.
 * Used on the UI thread, which also gets the callbacks.
 */
public class CameraManager implements Camera.PreviewCallback {

    private final CameraGLSurfaceView cameraView;
    private CameraSession.StateCallback stateCallback;
    private CameraSession.PreviewCallback previewCallback;
    private Camera camera;
    // Frames flow without the GL surface; the view moves the preview onto its own texture.
    private final SurfaceTexture texture = new SurfaceTexture(false);
    private CameraSession session;
    private int cameraId;
    /**
     * Read only in openCamera, so a new ratio takes effect on the next open.
     */
    private AspectRatio aspectRatio = AspectRatio.RATIO_16_9;

    public CameraManager(Context context, CameraGLSurfaceView cameraView) {
        this.cameraView = cameraView;
    }

    public void setStateCallback(CameraSession.StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void setPreviewCallback(CameraSession.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public void openCamera(int id) {
        // Closing first means that a second open, such as a switch between cameras, never holds
        // two devices.
        closeCamera();
        cameraId = id;
        try {
            camera = Camera.open(findDeviceCamera(id));
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = params.getPreviewSize();
            float best = Float.MAX_VALUE;
            // Closest to the ratio, the larger on a tie, at most 1280 wide (face tracking cost).
            for (Camera.Size s : params.getSupportedPreviewSizes()) {
                float diff = Math.abs((float) s.width / s.height - aspectRatio.value);
                // Example for 16:9 (1.778): 1920x1080 is skipped for its width, 1280x720 (diff 0)
                // becomes the best, and a later 960x540 (also diff 0) does not replace it because
                // it is narrower.
                if (s.width <= 1280 && (diff < best - 0.01f || diff < best + 0.01f && s.width > size.width)) {
                    size = s;
                    best = Math.min(best, diff);
                }
            }
            params.setPreviewSize(size.width, size.height);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            session = new CameraSession(size.width, size.height, id, aspectRatio);
            for (int i = 0; i < 3; i++) {
                // Three NV21 buffers of width*height*3/2 bytes each (1,382,400 for 1280x720). With
                // setPreviewCallbackWithBuffer a frame is delivered only while a buffer is queued,
                // so frames stop unless receivers release each CameraFrame.
                camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
            }
            camera.setPreviewCallbackWithBuffer(this);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            closeCamera();
            stateCallback.onCameraError(null, Camera.CAMERA_ERROR_UNKNOWN, e);
            return;
        }
        // The view gets the camera before the listener hears of the session.
        cameraView.setCamera(camera);
        stateCallback.onCameraOpened(session);
    }

    /** The device camera with the facing this code's id means, else the first one. */
    private static int findDeviceCamera(int id) {
        // Id 0 looks for a front-facing device; any other id looks for a back-facing one.
        int facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Also 0 when no device matches.
        return 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The session is read at frame time; openCamera assigns it before the preview starts.
        previewCallback.onPreviewFrame(new CameraFrame(data, cam), session.getSensorWidth(),
             session.getSensorHeight(), session);
    }

    /**
     * Focuses on the point (x, y) of the camera view, w x h, showing the portrait preview; y is in
     * the view's parent's coordinates, as the camera screen gives it.
     */
    public void focus(float x, float y, int w, int h) {
        if (camera == null) {
            return;
        }
        y -= cameraView.getTop();
        // Camera areas are -1000..1000 over the unmirrored landscape sensor frame: the view's y
        // runs along the sensor's x (backwards on the mirrored front camera), its x against y.
        int ax = (int) (y / h * 2000 - 1000) * (cameraId == 0 ? -1 : 1);
        int ay = (int) (1000 - x / w * 2000);
        // Clamping to ±900 keeps the ±100 square below inside the -1000..1000 range.
        ax = Math.max(-900, Math.min(900, ax));
        ay = Math.max(-900, Math.min(900, ay));
        Camera.Parameters params = camera.getParameters();
        // Devices without focus areas still get a plain autofocus run.
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(Collections.singletonList(
                 new Camera.Area(new Rect(ax - 100, ay - 100, ax + 100, ay + 100), 1000)));
            camera.setParameters(params);
        }
        // Cancelling first restarts focusing for a new tap; the null callback ignores the result.
        camera.cancelAutoFocus();
        camera.autoFocus(null);
    }

    public boolean isOpened() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void closeCamera() {
        if (camera != null) {
            // The view drops its reference before the device is released, and the frame callback
            // is cleared so the manager stops receiving frames.
            cameraView.setCamera(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    public void release() {
        closeCamera();
        // Every open shares this texture, so release() is final for this manager.
        texture.release();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
