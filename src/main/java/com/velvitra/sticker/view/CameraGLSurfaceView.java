/*
 * Renders the camera preview on the GL thread, only when marked dirty. Camera frames land in a
 * SurfaceTexture bound to cameraTexture, and onFrameAvailable requests a render. onDrawFrame
 * latches the frame, switches filters, uploads a changed face cover, draws, optionally reads the
 * frame back for capturePhoto, then draws again into the encoder surface. Other threads only write
 * volatile fields, which the GL thread reads once per frame, and GL objects are made and freed
 * only on the GL thread. initRenderer must run before the view is attached; setCamera may come
 * before or after the surface exists.
 */
package com.velvitra.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.app.VelviTraApp;
import com.velvitra.filter.FilterChangeListener;
import com.velvitra.filter.core.BaseFilter;
import com.velvitra.filter.core.FilterFactory;
import com.velvitra.record.VideoEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview in GL ES 2: filter, beauty over the first face, mirror, face cover on top; also
 * into the VideoEncoder while one is set. A swipe steps through R.array.filter_name, wrapping.
 */
public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    public interface SurfaceListener {
    }

    // Bitmap rows run top-down.
    private static final String COVER_VERTEX = "attribute vec2 aPos; varying vec2 vTex; void main() {"
            + " gl_Position = vec4(aPos, 0.0, 1.0); vTex = vec2(aPos.x * 0.5 + 0.5, 0.5 - aPos.y * 0.5); }";
    /**
     * The vertex shader above maps corner (-1, 1) to texture (0, 0), so the top of the screen
     * samples the bitmap's first row.
     */
    private static final String COVER_FRAGMENT = "precision mediump float; uniform sampler2D uTexture;"
            + " varying vec2 vTex; void main() { gl_FragColor = texture2D(uTexture, vTex); }";

    /**
     * Minimum horizontal travel in dp; at density 3 a swipe needs more than 150 pixels.
     */
    private static final int SWIPE_DP = 50;
    private static final long CAPTURE_WAIT_MS = 500;

    /**
     * Published by setFilter; on the next frame the GL thread inits it and releases the previous
     * filter.
     */
    private volatile BaseFilter filter;
    volatile boolean beauty = true;
    private volatile boolean mirror = true, cameraOpen;
    private volatile int previewWidth, previewHeight;
    private volatile FaceInfo[] faceInfos;
    private volatile Bitmap faceCover;
    private volatile VideoEncoder videoEncoder;
    private FilterChangeListener filterChangeListener;
    private float downX, downY;

    // Guarded by the view's lock.
    private Camera camera;
    private SurfaceTexture surfaceTexture;

    // Guarded by frameLock.
    private final Object frameLock = new Object();
    /**
     * Last frame read back; framesRead counts read-backs so capturePhoto can tell when a new one
     * has arrived.
     */
    Bitmap lastFrame;
    private long framesRead;
    private volatile boolean captureRequested;

    // GL thread only.
    private final float[] texMatrix = new float[16];
    private int cameraTexture, coverTexture, coverProgram, surfaceWidth, surfaceHeight;
    private BaseFilter drawnFilter;
    /**
     * The cover bitmap last uploaded; it is compared by reference, so only a different Bitmap
     * object is uploaded again.
     */
    private Bitmap drawnCover;
    /**
     * The encoder that recordSurface targets; null after a new GL surface, so the next frame
     * rebuilds the recording surface.
     */
    private VideoEncoder recordEncoder;
    private EGLContext recordContext;
    private EGLSurface recordSurface;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRenderer() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only after requestRender, which onFrameAvailable and capturePhoto call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setSurfaceListener(SurfaceListener listener) {
    }

    public void setFilterChangeListener(FilterChangeListener listener) {
        filterChangeListener = listener;
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
    }

    public void setIsBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    // The portrait size of the face infos and the face cover.
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setFaceInfos(FaceInfo[] faceInfos) {
        this.faceInfos = faceInfos;
    }

    public void setFaceCoverBitmap(Bitmap bitmap) {
        faceCover = bitmap;
    }

    // A closed camera has no current frame to draw.
    public void setCameraOpenStatus(boolean open) {
        cameraOpen = open;
    }

    public void setVideoEncoder(VideoEncoder encoder) {
        videoEncoder = encoder;
    }

    public void setCamera(Camera camera) {
        synchronized (this) {
            this.camera = camera;
            // Taken under the view's lock so this can't race with onSurfaceCreated replacing the
            // texture.
            attachCamera();
        }
    }

    // Holds the view's lock.
    private void attachCamera() {
        // Runs from setCamera and from onSurfaceCreated, so the preview starts once both the
        // camera and the texture exist, in either order.
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraGLSurfaceView", "Cannot move the preview", e);
        }
    }

    // Copy of the next frame read back (the last one if the GL thread is slow); null if none.
    public Bitmap capturePhoto() {
        synchronized (frameLock) {
            long count = framesRead;
            captureRequested = true;
            requestRender();
            // Called on the GL thread, this only runs out the 500 ms deadline, since no frame can
            // be drawn while that thread waits.
            long end = System.nanoTime() + CAPTURE_WAIT_MS * 1000000L;
            try {
                long left;
                // wait releases frameLock, letting the GL thread store the frame and bump
                // framesRead.
                while (framesRead == count && (left = (end - System.nanoTime()) / 1000000L) > 0) {
                    frameLock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Returns a copy, so the caller keeps its bitmap when the GL thread replaces
            // lastFrame.
            return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > SWIPE_DP * getResources().getDisplayMetrics().density
                    && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                // A left swipe steps forward and a right swipe steps back.
                stepFilter(dx < 0 ? 1 : -1);
            }
        }
        // Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
        return true;
    }

    private void stepFilter(int step) {
        String[] names = getResources().getStringArray(R.array.filter_name);
        // Adding names.length keeps the index non-negative: index 0 stepping -1 over 5 names gives
        // 4.
        int index = (VelviTraApp.selectedFilterIndex + step + names.length) % names.length;
        // FilterFactory keeps selectedFilterIndex.
        setFilter(FilterFactory.create(getContext(), names[index]));
        filterChangeListener.onFilterChanged(index);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The old context's programs and textures are gone.
        drawnFilter = null;
        drawnCover = null;
        // The encoder surface belonged to the lost context; clearing recordEncoder makes
        // drawRecording build a new one.
        releaseRecording();
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        cameraTexture = textures[0];
        coverTexture = textures[1];
        // The cover has no mipmaps and may be NPOT.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        coverProgram = BaseFilter.buildProgram(COVER_VERTEX, COVER_FRAGMENT);
        synchronized (this) {
            // The old SurfaceTexture is tied to a texture of the lost context, so a new one is
            // made and the camera is reattached to it.
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(cameraTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
            attachCamera();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage must run here, with the GL context current; it latches the newest camera
        // frame into cameraTexture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        BaseFilter current = filter;
        // Filters switch on this thread because init and release touch GL state.
        if (current != drawnFilter) {
            if (drawnFilter != null) {
                drawnFilter.release();
            }
            if (current != null) {
                current.init();
            }
            drawnFilter = current;
        }
        Bitmap cover = faceCover;
        if (cover != drawnCover) {
            if (cover != null) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, cover, 0);
            }
            drawnCover = cover;
        }
        drawScene(surfaceWidth, surfaceHeight);
        if (captureRequested) {
            captureRequested = false;
            // Read right after drawing and before the buffer swap, while the framebuffer still
            // holds this frame.
            Bitmap frame = readFrame(surfaceWidth, surfaceHeight);
            synchronized (frameLock) {
                lastFrame = frame;
                framesRead++;
                frameLock.notifyAll();
            }
        }
        // Runs after the capture, so the read-back sees the window surface and not the encoder's.
        drawRecording();
    }

    private void drawScene(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // With the camera closed or no filter set, only the black clear and the cover are drawn.
        if (cameraOpen && drawnFilter != null) {
            int w = previewWidth;
            int h = previewHeight;
            FaceInfo[] faces = faceInfos;
            // {x, y, radius} in viewport units, y up; radius 0 for no face.
            float[] face = new float[3];
            // Example: in a 720x1280 preview, a first face centred at (360, 320) and 200 wide
            // gives {0.5, 0.75, 0.167}.
            if (faces != null && faces.length > 0) {
                face[0] = faces[0].centerX / w;
                face[1] = 1f - faces[0].centerY / h;
                face[2] = faces[0].width * 0.6f / w;
            }
            drawnFilter.draw(cameraTexture, texMatrix, mirror, beauty, 1.5f / Math.max(w, h),
                    face, width, height);
        }
        if (drawnCover != null) {
            GLES20.glUseProgram(coverProgram);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture);
            GLES20.glEnable(GLES20.GL_BLEND);
            // Bitmaps are premultiplied.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            BaseFilter.drawQuad(coverProgram);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    private static Bitmap readFrame(int width, int height) {
        // Four bytes per RGBA pixel, so a 1080x1920 surface needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        upsideDown.copyPixelsFromBuffer(pixels);
        // GL rows run bottom-up.
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        return Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
    }

    // The encoder is built at the preview size; its context shares this one's textures.
    private void drawRecording() {
        // Read once, so a concurrent setVideoEncoder can't change it partway through the frame.
        VideoEncoder encoder = videoEncoder;
        if (encoder != recordEncoder) {
            releaseRecording();
            if (encoder != null) {
                createRecording(encoder);
            }
            recordEncoder = encoder;
        }
        if (recordSurface == null) {
            return;
        }
        // The window surface and its context are saved so they can be made current again
        // afterwards.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLSurface screen = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        if (EGL14.eglMakeCurrent(display, recordSurface, recordSurface, recordContext)) {
            drawScene(previewWidth, previewHeight);
            // The camera frame's timestamp, in nanoseconds, becomes the sample's presentation
            // time.
            EGLExt.eglPresentationTimeANDROID(display, recordSurface, surfaceTexture.getTimestamp());
            // Swapping hands the frame to the encoder.
            EGL14.eglSwapBuffers(display, recordSurface);
            EGL14.eglMakeCurrent(display, screen, screen, context);
            // Wakes the encoder's feed so its drain loop runs for this frame; if eglMakeCurrent
            // fails, both the frame and the wake-up are skipped.
            encoder.frameAvailableSoon();
        }
    }

    private void createRecording(VideoEncoder encoder) {
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        // EGL_RECORDABLE_ANDROID asks for a config whose surfaces can feed a video encoder.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
        int[] count = new int[1];
        // Without a matching config nothing is created, but recordEncoder is still set, so this
        // encoder gets no frames and no retry.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return;
        }
        // Sharing the current context lets the recording context use cameraTexture, coverTexture
        // and the programs.
        recordContext = EGL14.eglCreateContext(display, configs[0], EGL14.eglGetCurrentContext(),
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        recordSurface = EGL14.eglCreateWindowSurface(display, configs[0], encoder.getInputSurface(),
                new int[]{EGL14.EGL_NONE}, 0);
        if (recordSurface == EGL14.EGL_NO_SURFACE) {
            recordSurface = null;
        }
    }

    private void releaseRecording() {
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        // Uses the current display, so this must run on the GL thread with the context current.
        if (recordSurface != null) {
            EGL14.eglDestroySurface(display, recordSurface);
        }
        if (recordContext != null) {
            EGL14.eglDestroyContext(display, recordContext);
        }
        recordSurface = null;
        recordContext = null;
        recordEncoder = null;
    }
}
