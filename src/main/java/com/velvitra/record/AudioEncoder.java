package com.velvitra.record;

// SKELETON
public class AudioEncoder extends MediaEncoder {
    public AudioEncoder(VideoRecorder recorder, Listener listener) { }
}
