package com.velvitra.camera;

// SKELETON
public class FrameLoop {
    public FrameLoop(Callback callback) { }
    public void setFps(int fps) { }
    public void resume() { }
    public void pause() { }
    public void quit() { }

    public interface Callback {
        void onLoop(FrameLoop loop);
    }
}
