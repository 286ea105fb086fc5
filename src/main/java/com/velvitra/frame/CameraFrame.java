/*
 * Pairs a preview buffer with the camera it came from, so the receiver can return it to that
 * camera's callback queue when done.
 */
package com.velvitra.frame;

import android.hardware.Camera;

/**
 * One NV21 preview frame in a camera-owned buffer. release() hands the buffer back to the camera
 * (once; later calls do nothing).
 */
public class CameraFrame {

    private final byte[] data;
    private final Camera camera;
    private boolean released;

    public CameraFrame(byte[] data, Camera camera) {
        this.data = data;
        this.camera = camera;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Synchronized, so two threads releasing at the same time still queue the buffer only once.
     */
    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        try {
            camera.addCallbackBuffer(data);
        } catch (RuntimeException e) {
            // The camera was closed meanwhile; its buffers are gone with it.
        }
    }
}
