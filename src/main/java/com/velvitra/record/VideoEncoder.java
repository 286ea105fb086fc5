/*
 * Configures an H.264 encoder that takes its frames from a Surface the GL view renders into. feed
 * only waits for the renderer's frameAvailableSoon signal, so the shared drain loop runs once per
 * frame, or every 50 ms when no frame comes.
 */
package com.velvitra.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/** H.264 from an input surface that the camera view draws into. */
public class VideoEncoder extends MediaEncoder {

    private static final String MIME = "video/avc";
    private final int width;
    private final int height;
    private final int fps;
    private boolean frameReady;
    private Surface inputSurface;

    public VideoEncoder(VideoRecorder recorder, Listener listener, int width, int height, int fps) {
        super(recorder, listener);
        this.width = width;
        this.height = height;
        // A non-positive rate falls back to 30 frames per second.
        this.fps = fps > 0 ? fps : 30;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public synchronized void frameAvailableSoon() {
        frameReady = true;
        notify();
    }

    @Override
    void prepare() throws IOException {
        // The bit rate below is width times height times fps over four; for example, 720x1280 at
        // 30 fps gives 6,912,000 bits per second.
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // About 0.25 bits a pixel.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * fps / 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // One key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start; getInputSurface
        // returns null until prepare runs.
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    @Override
    synchronized void feed() throws InterruptedException {
        // The input comes through the surface; this paces the drain loop.
        if (!frameReady) {
            // wait releases this monitor so that frameAvailableSoon can set the flag.
            wait(50);
        }
        frameReady = false;
    }

    @Override
    void endInput() {
        // With surface input, end of stream is signalled on the codec instead of through an input
        // buffer.
        codec.signalEndOfInputStream();
    }

    @Override
    void release() {
        super.release();
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
