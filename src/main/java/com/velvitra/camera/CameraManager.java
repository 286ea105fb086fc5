package com.velvitra.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.velvitra.frame.CameraFrame;
import com.velvitra.sticker.view.CameraGLSurfaceView;

import java.util.Collections;
import java.util.List;

/**
 * Drives android.hardware.Camera. Camera ids here: 0 is the front camera, 1 the back camera.
 * Call on the UI thread; callbacks are reported on it (frames on the camera's callback thread).
 */
public class CameraManager implements Camera.PreviewCallback, Camera.ErrorCallback {

    private static final String TAG = "CameraManager";
    /** Widest preview size taken; larger frames cost too much to track. */
    private static final int MAX_PREVIEW_WIDTH = 1280;

    private final CameraGLSurfaceView cameraView;
    private CameraSession.StateCallback stateCallback;
    private CameraSession.PreviewCallback previewCallback;
    private Camera camera;
    private SurfaceTexture texture;
    private CameraSession session;
    private int cameraId;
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
        closeCamera();
        cameraId = id;
        try {
            camera = Camera.open(findDeviceCamera(id));
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes(), aspectRatio);
            params.setPreviewSize(size.width, size.height);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            session = new CameraSession(size.width, size.height, id, aspectRatio);
            for (int i = 0; i < 3; i++) {
                camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
            }
            camera.setPreviewCallbackWithBuffer(this);
            camera.setErrorCallback(this);
            // Frames flow without the GL surface; the view moves the preview onto its own texture.
            texture = new SurfaceTexture(false);
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "open camera " + id, e);
            closeCamera();
            if (stateCallback != null) {
                stateCallback.onCameraError(null, Camera.CAMERA_ERROR_UNKNOWN, e);
            }
            return;
        }
        cameraView.setCamera(camera);
        if (stateCallback != null) {
            stateCallback.onCameraOpened(session);
        }
    }

    /**
     * The device camera facing as this code's id asks, else the first camera.
     */
    private static int findDeviceCamera(int id) {
        int facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The size whose long:short ratio is closest to the aspect ratio, the larger one on a tie.
     * Sizes wider than MAX_PREVIEW_WIDTH are taken only when there is no other.
     */
    static Camera.Size choosePreviewSize(List<Camera.Size> sizes, AspectRatio ratio) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || isBetter(size, best, ratio)) {
                best = size;
            }
        }
        return best;
    }

    private static boolean isBetter(Camera.Size a, Camera.Size b, AspectRatio ratio) {
        boolean aFits = a.width <= MAX_PREVIEW_WIDTH;
        if (aFits != b.width <= MAX_PREVIEW_WIDTH) {
            return aFits;
        }
        float aDiff = Math.abs((float) a.width / a.height - ratio.value);
        float bDiff = Math.abs((float) b.width / b.height - ratio.value);
        if (Math.abs(aDiff - bDiff) > 0.01f) {
            return aDiff < bDiff;
        }
        return a.width * a.height > b.width * b.height;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        CameraSession current = session;
        if (previewCallback == null || cam != camera || current == null) {
            cam.addCallbackBuffer(data);
            return;
        }
        previewCallback.onPreviewFrame(new CameraFrame(data, cam), current.getSensorWidth(),
             current.getSensorHeight(), current);
    }

    @Override
    public void onError(int error, Camera cam) {
        if (cam != camera) {
            return;
        }
        CameraSession failed = session;
        closeCamera();
        if (stateCallback != null) {
            stateCallback.onCameraError(failed, error, cam);
        }
    }

    /**
     * Focuses on the view point (x, y) of a view w x h showing the portrait preview.
     */
    public void focus(float x, float y, int w, int h) {
        if (camera == null || w <= 0 || h <= 0) {
            return;
        }
        // Portrait view to camera area coordinates (-1000..1000, landscape sensor frame, not
        // mirrored): the view's y runs along the sensor's x, the view's x against the sensor's y.
        int ax = (int) (y / h * 2000 - 1000);
        if (cameraId == 0) {
            ax = -ax;
        }
        int ay = (int) (1000 - x / w * 2000);
        ax = Math.max(-900, Math.min(900, ax));
        ay = Math.max(-900, Math.min(900, ay));
        List<Camera.Area> areas = Collections.singletonList(
             new Camera.Area(new Rect(ax - 100, ay - 100, ax + 100, ay + 100), 1000));
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(areas);
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(areas);
        }
        List<String> modes = params.getSupportedFocusModes();
        boolean auto = modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (auto) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(params);
        if (auto) {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }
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
            cameraView.setCamera(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.setErrorCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            session = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public void release() {
        closeCamera();
        stateCallback = null;
        previewCallback = null;
    }

    /**
     * Takes effect at the next openCamera.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
