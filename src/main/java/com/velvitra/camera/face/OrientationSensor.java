/*
 * Process-wide singleton around an OrientationEventListener. It rounds the reported angle to the
 * nearest quarter turn and keeps it in a volatile field for readers on other threads.
 */
package com.velvitra.camera.face;

import android.view.OrientationEventListener;

import com.velvitra.app.VelviTraApp;

/**
 * The device rotation from the accelerometer: 0, 90, 180 or 270 degrees clockwise from the
 * natural (portrait) position, 0 while unknown.
 */
public class OrientationSensor {

    /**
     * Built when the class loads, so VelviTraApp.getContext() must already return a context when
     * getInstance() is first called.
     */
    private static final OrientationSensor instance = new OrientationSensor();

    private volatile int rotation;
    private final OrientationEventListener listener = new OrientationEventListener(VelviTraApp.getContext()) {
        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                // Rounds to the nearest 90: 44 gives 0, 46 gives 90, and 350 gives 360, which
                // becomes 0.
                rotation = (orientation + 45) / 90 * 90 % 360;
            }
        }
    };

    public static OrientationSensor getInstance() {
        return instance;
    }

    public void enable() {
        listener.enable();
    }

    public void disable() {
        listener.disable();
    }

    public int getRotation() {
        return rotation;
    }
}
