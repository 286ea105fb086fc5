package com.velvitra.camera.face;

// SKELETON
public class OrientationSensor {
    private static final OrientationSensor INSTANCE = new OrientationSensor();
    public static OrientationSensor getInstance() { return INSTANCE; }
    public void enable() { }
    public void disable() { }
}
