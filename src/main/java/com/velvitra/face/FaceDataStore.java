/*
 * process() reads the Y plane of a frame, turns it by the angle that makes it upright at the
 * device's current rotation, and records that angle. setFaceInfos() uses the recorded angle to
 * undo the turn and place the detected points on the preview. The two calls belong together for
 * each frame: a mapping done after a later process() uses that frame's angle. setup() must run
 * before the first frame, because it supplies the sensor size and facing.
 */
package com.velvitra.face;

import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.camera.face.OrientationSensor;

/**
 * Turns camera frames upright for face detection and maps the faces found back onto the portrait
 * preview. Assumes the usual sensor mounting: 90 degrees for the back camera, 270 for the front.
 */
public class FaceDataStore {

    private volatile int sensorWidth;
    private volatile int sensorHeight;
    private volatile boolean front;
    /** The clockwise turn of the last processed frame. */
    private int rotation;

    /** The preview is the sensor frame turned (see CameraSession): its size follows from the sensor's. */
    public void setup(int previewHeight, int previewWidth, int sensorHeight, int sensorWidth, boolean front) {
        this.sensorHeight = sensorHeight;
        this.sensorWidth = sensorWidth;
        this.front = front;
    }

    /**
     * The luminance of an NV21 frame of the sensor size, turned clockwise to be upright at the
     * current device rotation. flag is not used: every caller gets the same image.
     */
    public ImageInfo process(byte[] nv21, boolean flag) {
        int w = sensorWidth;
        int h = sensorHeight;
        int device = OrientationSensor.getInstance().getRotation();
        // Example with the back camera and the device upright (0): r = 90, so a 1280x720 frame
        // becomes a 720x1280 image.
        int r = rotation = front ? (270 - device + 360) % 360 : (90 + device) % 360;
        // The source index is linear in the output x and y.
        int start = r == 90 ? (h - 1) * w : r == 180 ? h * w - 1 : r == 270 ? w - 1 : 0;
        int dx = r == 90 ? -w : r == 180 ? -1 : r == 270 ? w : 1;
        int dy = r == 90 ? 1 : r == 180 ? -w : r == 270 ? -1 : w;
        int outW = r % 180 == 0 ? w : h;
        int outH = w * h / outW;
        // Only the w*h luminance bytes are read; the chroma part of the NV21 buffer is ignored.
        byte[] out = new byte[w * h];
        int i = 0;
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                out[i++] = nv21[start + x * dx + y * dy];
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
            for (int i = 0; i + 1 < face.landmarks.length; i += 2) {
                mapPoint(face.landmarks, i);
            }
            float[] c = {face.centerX, face.centerY};
            mapPoint(c, 0);
            face.centerX = c[0];
            face.centerY = c[1];
        }
    }

    private void mapPoint(float[] p, int i) {
        float w = sensorWidth;
        float h = sensorHeight;
        float x = p[i];
        float y = p[i + 1];
        // Upright image to sensor frame: (sx, sy) turned by rotation is (x, y).
        float sx = rotation == 90 ? y : rotation == 180 ? w - x : rotation == 270 ? w - y : x;
        float sy = rotation == 90 ? h - x : rotation == 180 ? h - y : rotation == 270 ? x : y;
        // The back preview is the frame turned 90 degrees clockwise; the front one is turned 270
        // degrees and mirrored, so there the sensor's x runs upwards.
        p[i] = h - sy;
        p[i + 1] = front ? w - sx : sx;
    }
}
