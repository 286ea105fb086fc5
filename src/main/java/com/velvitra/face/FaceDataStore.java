package com.velvitra.face;

import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.camera.face.OrientationSensor;

/**
 * Turns camera frames upright for face detection and maps the found faces back onto the
 * portrait preview. Assumes the usual sensor mounting: 90 degrees for the back camera, 270 for
 * the front camera. process and setFaceInfos run on the detection thread, setup on the UI thread.
 */
public class FaceDataStore {

    private volatile int previewWidth;
    private volatile int previewHeight;
    private volatile int sensorWidth;
    private volatile int sensorHeight;
    private volatile boolean front;
    /** The frame size and rotation of the last process call, for setFaceInfos. */
    private int frameWidth;
    private int frameHeight;
    private int rotation;
    private boolean frameFront;

    public void setup(int previewHeight, int previewWidth, int sensorHeight, int sensorWidth, boolean front) {
        this.previewHeight = previewHeight;
        this.previewWidth = previewWidth;
        this.sensorHeight = sensorHeight;
        this.sensorWidth = sensorWidth;
        this.front = front;
    }

    /**
     * The luminance of an NV21 frame (sensor size), turned clockwise by the rotation that makes it
     * upright for the current device rotation. flag is not used: every caller gets the same image.
     */
    public ImageInfo process(byte[] nv21, boolean flag) {
        int w = sensorWidth;
        int h = sensorHeight;
        int device = OrientationSensor.getInstance().getRotation();
        int r = front ? (270 - device + 360) % 360 : (90 + device) % 360;
        frameWidth = w;
        frameHeight = h;
        rotation = r;
        frameFront = front;
        boolean turned = r == 90 || r == 270;
        int outW = turned ? h : w;
        int outH = turned ? w : h;
        byte[] out = new byte[w * h];
        int i = 0;
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                int sx;
                int sy;
                if (r == 0) {
                    sx = x;
                    sy = y;
                } else if (r == 90) {
                    sx = y;
                    sy = h - 1 - x;
                } else if (r == 180) {
                    sx = w - 1 - x;
                    sy = h - 1 - y;
                } else {
                    sx = w - 1 - y;
                    sy = x;
                }
                out[i++] = nv21[sy * w + sx];
            }
        }
        return new ImageInfo(out, outW, outH);
    }

    /**
     * Maps the faces in place from the last processed image to preview coordinates (mirrored for
     * the front camera). null is allowed.
     */
    public void setFaceInfos(FaceInfo[] faces) {
        if (faces == null) {
            return;
        }
        for (FaceInfo face : faces) {
            float[] p = face.landmarks;
            for (int i = 0; i + 1 < p.length; i += 2) {
                mapPoint(p, i);
            }
            float[] c = {face.centerX, face.centerY};
            mapPoint(c, 0);
            face.centerX = c[0];
            face.centerY = c[1];
            face.width = face.width * previewWidth / frameHeight;
        }
    }

    /** Upright image point to sensor frame point, then to the portrait preview. */
    private void mapPoint(float[] p, int i) {
        float w = frameWidth;
        float h = frameHeight;
        float x = p[i];
        float y = p[i + 1];
        float sx;
        float sy;
        if (rotation == 0) {
            sx = x;
            sy = y;
        } else if (rotation == 90) {
            sx = y;
            sy = h - x;
        } else if (rotation == 180) {
            sx = w - x;
            sy = h - y;
        } else {
            sx = w - y;
            sy = x;
        }
        // The back preview is the frame turned 90 degrees clockwise; the front one is turned 270
        // degrees and mirrored, which leaves sensor x running upwards.
        p[i] = (h - sy) * previewWidth / h;
        p[i + 1] = (frameFront ? w - sx : sx) * previewHeight / w;
    }
}
