/*
 * Checks camera handling on the main screen: which device opens, face detection on synthetic
 * frames, switching cameras, changing the aspect ratio and tap-to-focus. Each test gets a fresh
 * activity from startMain and reads the screen's CameraManager and private fields by reflection.
 * The activity is destroyed after each test.
 */
package com.velvitra.camera;

import static com.velvitra.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private CameraManager manager;

    @Before
    public void start() {
        controller = startMain();
        main = controller.get();
        manager = field(main, "cameraManager");
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    /**
     * Shorthand for reading a private field of the activity.
     */
    private <T> T get(String field) {
        return field(main, field);
    }

    @Test
    public void opensFrontCameraAfterAd() {
        // device camera 1 faces front
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // 640 is the expected previewHeight at start.
        assertEquals(640, (int) get("previewHeight"));
    }

    @Test
    public void detectionFindsOneFaceThenNone() {
        Camera camera = manager.getCamera();
        byte[] face = frame(640, 480, true);
        // Luma indices run row by row, so i % 640 is the column. Columns 320 and up are set to the
        // background value 40, which leaves only the left half of the oval.
        for (int i = 0; i < 640 * 480; i++) {
            face[i] = i % 640 < 320 ? face[i] : 40; // left half of the face only
        }
        byte[] flat = frame(640, 480, false);
        // Frames are fed inside the condition, so detection gets a new frame on every looper round
        // until it reports faces.
        idleUntil(() -> {
            feed(camera, face);
            return get("faceInfos") != null;
        });
        FaceInfo[] faces = get("faceInfos");
        assertEquals(1, faces.length);
        // sensor (267, 240), mirrored
        assertEquals(240, faces[0].centerX, 2);
        // 267 is midway between the oval's left edge, 320 − 640/6 ≈ 213, and the cut at 320. The
        // expected values equal sensor y, which is 240, and 640 − 267 = 373, each within 2.
        assertEquals(373, faces[0].centerY, 2);
        // Flat grey frames are fed until faceInfos goes back to null.
        idleUntil(() -> {
            feed(camera, flat);
            return get("faceInfos") == null;
        });
        assertNull(get("faceInfos"));
    }

    @Test
    public void switchOpensBackCamera() {
        Camera front = manager.getCamera();
        // The release and the reopen are checked straight after the click, with no looper idle in
        // between.
        main.findViewById(R.id.img_camera_switch).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The faceDataStore's private front field must turn false once the back camera is in use.
        assertFalse((boolean) field(get("faceDataStore"), "front"));
    }

    @Test
    public void ratioReopensWithItsSize() {
        // Gives the shadow parameters a list of supported sizes before the ratio click reopens the
        // camera.
        manager.getCamera().getParameters().set("preview-size-values", "320x240,640x480,1280x720");
        main.findViewById(R.id.img_aspect_ratio).performClick();
        assertEquals(AspectRatio.RATIO_4_3, manager.getAspectRatio());
        // Two listed sizes are 4:3, 320x240 and 640x480, and the assert expects the larger one's
        // 640.
        assertEquals(640, (int) get("previewHeight"));
    }

    @Test
    public void tapFocusesThere() {
        main.findViewById(R.id.img_aspect_ratio).performClick(); // 4:3, below the top toolbar
        // Idling lets the new layout place the camera view below the toolbar.
        shadowOf(Looper.getMainLooper()).idle();
        View view = get("cameraView");
        // With top above zero, view and window coordinates differ, so the focus check also covers
        // that offset.
        assertTrue(view.getTop() > 0);
        // Action 0 is ACTION_DOWN, placed a quarter of the way in on both axes.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, view.getWidth() / 4f, view.getHeight() / 4f, 0));
        // 150 ms of looper time lets delayed focus work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Camera camera = manager.getCamera();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        Rect area = camera.getParameters().getFocusAreas().get(0).rect;
        // Focus areas span −1000 to 1000. A quarter of the way across is halfway from centre to
        // edge, 500 away from 0, and the test expects +500 on both axes.
        assertEquals(500, area.centerX());
        assertEquals(500, area.centerY());
    }
}
