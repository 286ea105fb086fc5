package com.velvitra.record;

import java.io.IOException;

// SKELETON
public class VideoRecorder {
    public void prepare() throws IOException { }
    public void startRecording() { }
    public void stopRecording() { }
    public boolean isStarted() { return false; }
    public String getOutputPath() { return null; }
    public void release() { }
}
