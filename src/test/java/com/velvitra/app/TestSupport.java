/*
 * Shared Robolectric plumbing for the tests. startMain sets up shadow cameras and launches the
 * main activity as the launcher would. frame and feed stand in for the camera sensor, and
 * tapThroughWindow and idleUntil drive input and the main looper. field reads private state. Tests
 * call startMain first, since it registers the camera infos the screen opens.
 */
package com.velvitra.app;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.velvitra.app.activity.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the camera screen as the launcher does and plays the camera device's part. */
public final class TestSupport {

    public static ActivityController<MainActivity> startMain() {
        // ButterKnife drops clicks until the looper runs after the last one; a test may end first.
        try {
            // The field is static, so null is the target and the change lasts for the rest of the
            // JVM's tests.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or set, the test fails here rather than later on a
            // dropped click.
            throw new AssertionError(e);
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The ids matter: 0 is back and 1 is front, and CameraTest checks them against
        // getLastOpenedCameraId.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // This is the same intent the launcher sends, so the manifest's launcher entry is what
        // gets exercised.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, postCreate and resume, and makes the window visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Drains the work posted during startup, so callers see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** An NV21 frame: flat grey, or dark with a bright face-like oval in the middle. */
    public static byte[] frame(int width, int height, boolean face) {
        // NV21 is a width×height luma plane followed by interleaved chroma, half as many bytes
        // again. Example: 640×480 gives 307200 luma bytes and 460800 in all.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // dx and dy are scaled so the oval's half-axes are width/6 and height/4. For
                // 640×480 that is about 107 px across and 120 px down, around (320, 240).
                float dx = (x - width / 2f) / (width / 6f);
                float dy = (y - height / 2f) / (height / 4f);
                // Luma is 220 inside the oval and 40 outside, or a flat 100 when face is false.
                data[y * width + x] = (byte) (!face ? 100 : dx * dx + dy * dy <= 1 ? 220 : 40);
            }
        }
        // 128 is zero chroma, so the frame carries no colour.
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        return data;
    }

    public static void feed(Camera camera, byte[] frame) {
        // Hands the bytes to whatever preview callback the screen set on the shadow camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** A finger tap at the view's centre, dispatched through its window, so a view on top takes it. */
    public static void tapThroughWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Action 0 then 1 means ACTION_DOWN then ACTION_UP, at the same point and at time 0.
        for (int action = 0; action < 2; action++) {
            // Dispatching from the root lets hit-testing pick the topmost view, which calling the
            // view's own dispatch would not.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for about five seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        // 250 rounds of 20 ms sleep make the five-second cap. The condition is tested before each
        // round, so a condition that already holds costs no sleep.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without the final idle.
                return;
            }
        }
        // This last drain runs whether the condition held or time ran out. It does not fail on a
        // timeout, so callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads a private field, for state the screen keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        try {
            // Only fields declared by the runtime class itself are found; an inherited field fails
            // the test.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong T shows up as a ClassCastException where the
            // result is assigned.
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
