package com.velvitra.record;

// SKELETON
public abstract class MediaEncoder {
    public interface Listener {
        void onPrepared(MediaEncoder encoder);
        void onStopped(MediaEncoder encoder);
    }
}
