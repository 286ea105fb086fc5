/*
 * Owns the MediaMuxer that writes one mp4 file for a set of encoders. Encoders register themselves
 * when constructed. prepare builds the muxer and each codec and drops any encoder that fails;
 * startRecording starts their threads, and stopRecording joins them and closes the muxer. Encoder
 * threads call addTrack and writeSample under this object's lock, and the muxer starts only when
 * every remaining encoder has added its track.
 */
package com.velvitra.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.velvitra.app.VelviTraApp;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An mp4 in the app's cache; its muxer starts once each encoder added a track. */
public class VideoRecorder {

    private final List<MediaEncoder> encoders = new ArrayList<>();
    private final String outputPath;
    private MediaMuxer muxer;
    private int trackCount;
    private boolean muxerStarted;

    public VideoRecorder() {
        // The name is video_ plus the current milliseconds in the cache directory, so each
        // recorder gets a fresh file.
        outputPath = new File(VelviTraApp.getContext().getCacheDir(),
             "video_" + System.currentTimeMillis() + ".mp4").getPath();
    }

    void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    /** An encoder that fails (no microphone, no codec) is left out. */
    public void prepare() throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        for (Iterator<MediaEncoder> it = encoders.iterator(); it.hasNext(); ) {
            MediaEncoder encoder = it.next();
            try {
                encoder.prepare();
                encoder.listener.onPrepared(encoder);
            } catch (Exception e) {
                Log.w("VideoRecorder", "encoder left out", e);
                encoder.release();
                // Removing failed encoders keeps encoders.size() equal to the number of tracks
                // addTrack waits for.
                it.remove();
            }
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : encoders) {
            encoder.start();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : encoders) {
            // Each join waits up to 500 ms, so two encoders may take about a second.
            encoder.stop(500);
        }
        synchronized (this) {
            if (muxer == null) {
                return;
            }
            try {
                // stop runs only if every track was added; it can still throw when no sample was
                // written, and that is only logged.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.w("VideoRecorder", "nothing recorded", e);
            }
            muxer.release();
            muxer = null;
            muxerStarted = false;
        }
    }

    public boolean isStarted() {
        // True from prepare until stopRecording, whether or not the muxer has started.
        return muxer != null;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Stops and drops the recording. */
    public void release() {
        stopRecording();
        new File(outputPath).delete();
    }

    synchronized int addTrack(MediaFormat format) {
        // Formats that arrive after start or after stop get -1, and their samples are skipped.
        if (muxer == null || muxerStarted) {
            return -1;
        }
        int track = muxer.addTrack(format);
        // With two encoders, the second call starts the muxer and wakes any writer waiting in
        // writeSample.
        if (++trackCount == encoders.size()) {
            muxer.start();
            muxerStarted = true;
            notifyAll();
        }
        return track;
    }

    /** Before the muxer starts this waits a little for the other tracks. */
    synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        try {
            // wait releases the lock so addTrack can run; a sample that arrives before start is
            // dropped if the muxer still hasn't started after 200 ms.
            if (!muxerStarted && muxer != null) {
                wait(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (muxerStarted) {
            muxer.writeSampleData(track, data, info);
        }
    }
}
