/*
 * Runs one MediaCodec encoder on its own thread for a VideoRecorder. The constructor registers it
 * with the recorder, and the recorder calls prepare. start then launches a loop that alternates
 * feed and drain until stop is requested. On stop the thread tells the listener, signals end of
 * input, collects the remaining output and releases the codec, so that thread alone frees the
 * codec.
 */
package com.velvitra.record;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A MediaCodec encoder of a {@link VideoRecorder}: its thread feeds the codec and drains it into the muxer. */
public abstract class MediaEncoder {

    public interface Listener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    /**
     * Dequeue wait in microseconds (10 ms); a drain that finds nothing returns after one such
     * wait.
     */
    static final long TIMEOUT_US = 10000;

    final Listener listener;
    private final VideoRecorder recorder;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    MediaCodec codec;
    /**
     * Muxer track index; it stays -1 until the output format arrives, and samples are skipped
     * while it is negative.
     */
    private int track = -1;
    private Thread thread;
    /**
     * Volatile because stop sets it on the caller's thread while loop reads it on the encoder
     * thread.
     */
    private volatile boolean stopRequested;

    MediaEncoder(VideoRecorder recorder, Listener listener) {
        this.recorder = recorder;
        this.listener = listener;
        recorder.addEncoder(this);
    }

    abstract void prepare() throws IOException;

    /** Gives the codec its input for one turn of the loop. */
    abstract void feed() throws InterruptedException;

    abstract void endInput();

    void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, getClass().getSimpleName());
        thread.start();
    }

    void stop(long timeoutMs) {
        stopRequested = true;
        try {
            // Waits at most timeoutMs; if the loop is still finishing, this returns and the
            // encoder thread releases the codec later on its own.
            thread.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void loop() {
        // An exception in feed or drain ends the loop early, but the end-of-stream steps below
        // still run.
        try {
            while (!stopRequested) {
                feed();
                drain();
            }
        } catch (Exception e) {
            Log.w("MediaEncoder", "encoding failed", e);
        }
        listener.onStopped(this);
        try {
            endInput();
            // Bounded: collects what the codec still holds up to the end of the stream.
            for (int i = 0; i < 50; i++) {
                // Each empty drain costs one 10 ms wait, so 50 rounds bound an idle tail to about
                // half a second.
                if (drain()) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.w("MediaEncoder", "draining failed", e);
        }
        release();
    }

    /** Moves the encoded output to the muxer; true at the end of the stream. */
    private boolean drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The recorder returns -1 once its muxer is started or gone, and later samples of
                // this encoder are then skipped.
                track = recorder.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // The codec config travels in the track format, not as a sample.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    // Restricts the buffer to this sample's bytes before it is written.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    recorder.writeSample(track, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    void release() {
        // A second call, or a call for a codec never created, does nothing.
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            // never started
        }
        codec.release();
        codec = null;
    }
}
