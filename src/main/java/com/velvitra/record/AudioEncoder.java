/*
 * Records 16-bit mono PCM at 44.1 kHz and feeds it to an AAC-LC MediaCodec encoder through
 * MediaEncoder's hooks. prepare() opens the microphone and the codec, feed() moves one buffer,
 * endInput() queues the end of stream, and release() frees the microphone after the base class.
 * Timestamps come from the count of bytes read rather than from the clock, so they rise evenly.
 */
package com.velvitra.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC from the microphone. */
public class AudioEncoder extends MediaEncoder {

    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private AudioRecord audioRecord;
    private byte[] buffer;
    private long startUs;
    private long totalBytes;

    public AudioEncoder(VideoRecorder recorder, Listener listener) {
        super(recorder, listener);
    }

    @Override
    void prepare() throws IOException {
        // At least 4096 bytes per read; the recorder's own buffer gets twice that.
        int size = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
             AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        buffer = new byte[size];
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
             AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
        // An uninitialized recorder is never started, so the check below rejects it too.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
        }
        // No permission or a busy microphone: the video goes on without sound.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            throw new IOException("microphone unavailable");
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        startUs = System.nanoTime() / 1000;
    }

    /**
     * Two bytes per mono sample, so 88,200 bytes make one second: after 44,100 bytes the stamp is
     * startUs + 500,000.
     */
    private long ptsUs() {
        return startUs + totalBytes * 1000000L / (SAMPLE_RATE * 2);
    }

    @Override
    void feed() throws InterruptedException {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        // Reads no more than the codec buffer holds; an error code from read() counts as 0 bytes.
        int n = Math.max(0, audioRecord.read(buffer, 0, Math.min(buffer.length, input.remaining())));
        input.put(buffer, 0, n);
        codec.queueInputBuffer(index, 0, n, ptsUs(), 0);
        totalBytes += n;
        // read() blocks on a device; where it does not, this keeps real time.
        long aheadMs = (ptsUs() - System.nanoTime() / 1000) / 1000;
        // With no data, it waits 10 ms before the next try.
        Thread.sleep(n == 0 ? 10 : Math.max(0, aheadMs));
    }

    @Override
    void endInput() {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // If no input buffer frees up within TIMEOUT_US, no end-of-stream marker is queued.
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, ptsUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Override
    void release() {
        super.release();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
