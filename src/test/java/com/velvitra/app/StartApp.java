/*
 * Drives one full launch in order. First startMain, then idleUntil the camera manager has opened.
 * Next, five preview frames go through the shadow camera with the looper run after each. Finally
 * the decor view is drawn into a bitmap and written out as PNG.
 */
package com.velvitra.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import com.velvitra.app.activity.MainActivity;
import com.velvitra.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric. Opens the launcher activity, plays the camera
 * device's part with a few frames of a made-up face, and writes a screenshot to target/. Not part
 * of the plain test run (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The class's qualifiers give a 360×640 dp screen at xhdpi, which is 720×1280 px. NATIVE
     * graphics mode makes draw produce real pixels for the PNG.
     */
    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startMain().get();
        // A private field of the activity, read by reflection.
        CameraManager cameraManager = TestSupport.field(activity, "cameraManager");
        TestSupport.idleUntil(cameraManager::isOpened);
        Camera camera = cameraManager.getCamera();
        // Without an opened camera no frames are fed, but the screenshot is still taken.
        if (camera != null) {
            // Frames must match the preview size, since an NV21 buffer's length is width × height
            // × 3 / 2.
            Camera.Size size = camera.getParameters().getPreviewSize();
            for (int i = 0; i < 5; i++) {
                TestSupport.feed(camera, TestSupport.frame(size.width, size.height, true));
                // The sleep gives work off the main thread real time before the looper drains.
                // idleUntil with an always-true condition just idles once.
                Thread.sleep(200);
                TestSupport.idleUntil(() -> true);
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // This throws if the target directory is missing, so the run fails instead of skipping the
        // file.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Camera screen started; screenshot: target/start-screen.png");
    }
}
