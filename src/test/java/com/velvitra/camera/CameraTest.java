package com.velvitra.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.app.TestSupport;
import com.velvitra.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        controller = TestSupport.startMain();
        main = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private <T> T get(String field) {
        return ReflectionHelpers.getField(main, field);
    }

    private CameraManager manager() {
        return get("cameraManager");
    }

    private int previewHeight() {
        return this.<Integer>get("previewHeight");
    }

    @Test
    public void opensFrontCameraAfterAd() {
        assertTrue(manager().isOpened());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(640, previewHeight());
        assertEquals(480, (int) this.<Integer>get("previewWidth"));
    }

    @Test
    public void detectionLoopFindsOneFaceThenNone() {
        final Camera camera = manager().getCamera();
        final byte[] face = TestSupport.frame(640, 480, true);
        final byte[] flat = TestSupport.frame(640, 480, false);
        TestSupport.idleUntil(() -> {
            TestSupport.feed(camera, face);
            return get("faceInfos") != null;
        });
        FaceInfo[] faces = get("faceInfos");
        assertEquals(1, faces.length);
        assertTrue(faces[0].centerX > 0 && faces[0].centerX < 480);
        assertTrue(faces[0].centerY > 0 && faces[0].centerY < 640);
        TestSupport.idleUntil(() -> {
            TestSupport.feed(camera, flat.clone());
            return get("faceInfos") == null;
        });
        assertNull(get("faceInfos"));
    }

    @Test
    public void switchOpensBackCameraUnmirrored() {
        Camera front = manager().getCamera();
        main.findViewById(R.id.img_camera_switch).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, manager().getCameraId());
        assertFalse((Boolean) ReflectionHelpers.getField(get("faceDataStore"), "front"));
    }

    @Test
    public void ratioButtonReopensWithSizeForRatio() {
        // The device also offers a 16:9 size; 4:3 must still take 640x480.
        manager().getCamera().getParameters().set("preview-size-values", "320x240,640x480,1280x720");
        main.findViewById(R.id.img_aspect_ratio).performClick();
        assertEquals(AspectRatio.RATIO_4_3, manager().getAspectRatio());
        assertTrue(manager().isOpened());
        assertEquals(640, previewHeight());
        Camera.Size size = manager().getCamera().getParameters().getPreviewSize();
        assertEquals(640, size.width);
    }

    @Test
    public void tapFocusesThere() {
        View view = get("cameraView");
        float x = view.getWidth() / 4f;
        float y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Camera camera = manager().getCamera();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // Front camera, portrait view: the view's top-left quarter is the sensor's (500, 500).
        Rect area = camera.getParameters().getFocusAreas().get(0).rect;
        assertEquals(500, area.centerX());
        assertEquals(500, area.centerY());
    }
}
