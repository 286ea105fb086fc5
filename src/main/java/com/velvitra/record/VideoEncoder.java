package com.velvitra.record;

import android.view.Surface;

// SKELETON
public class VideoEncoder extends MediaEncoder {
    public VideoEncoder(VideoRecorder recorder, Listener listener, int width, int height, int fps) { }
    public Surface getInputSurface() { return null; }
    public void frameAvailableSoon() { }
}
