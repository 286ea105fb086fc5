/*
 * Walks the photo and video flows on the main screen: shooting, the preview, saving into the share
 * screen, the watermark on saved photos, the too-short warning and cancelling a recording. Each
 * test gets its own activity, because JUnit builds a fresh instance and the field initialisers
 * call startMain. The times passed to tap become event times, which set recording durations.
 */
package com.velvitra.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.AppPaths;
import com.velvitra.app.TestSupport;
import com.velvitra.app.activity.*;
import com.velvitra.sticker.view.CameraGLSurfaceView;
import com.velvitra.utils.DimensionUtils;
import com.velvitra.watermark.WatermarkManager;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs
public class RecordFlowTest {
    ActivityController<MainActivity> c = TestSupport.startMain();
    MainActivity a = c.get();

    View v(int id) {
        return a.findViewById(id);
    }

    void tap(long t) {
        for (int action = 0; action < 2; action++) {
            // DOWN then UP at (5, 5) with event time t, the value the record button subtracts to
            // get a duration.
            v(R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void back() {
        for (int action = 0; action < 2; action++) {
            // Key code 4 is KEYCODE_BACK; action 0 is down and 1 is up.
            a.dispatchKeyEvent(new KeyEvent(action, 4));
        }
    }

    Intent saveAndShare() {
        // Hit-tested from the window root, as a real finger tap is.
        TestSupport.tapThroughWindow(v(R.id.img_save_result));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        // Building the share activity from the intent checks that it can open with these extras.
        Robolectric.buildActivity(ShareActivity.class, i).setup(); // the share screen opens
        return i;
    }

    // Plays the renderer's part (a blue frame read back), takes a photo at time t and saves it.
    Bitmap shootAndSave(long t) throws Exception {
        Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // Every Bitmap field gets the blue frame, whatever its name, so the capture reads that
        // frame.
        for (Field f : CameraGLSurfaceView.class.getDeclaredFields()) {
            if (f.getType() == Bitmap.class) {
                f.setAccessible(true);
                f.set(v(R.id.face_camera_preview), frame);
            }
        }
        View photo = v(R.id.img_photo_preview);
        tap(t);
        // Waits up to five seconds for the photo preview.
        TestSupport.idleUntil(photo::isShown);
        String path = saveAndShare().getStringExtra("video_play_path");
        // Saved files must land under the app's output directory.
        assertTrue(path.startsWith(AppPaths.getOutputDir()));
        return BitmapFactory.decodeFile(path);
    }

    // Red of the saved photo at the watermark's centre, and of the watermark there.
    int[] markRed(Bitmap img) {
        Bitmap mark = BitmapFactory.decodeResource(a.getResources(), R.drawable.watermark);
        // The half sizes locate the mark's centre, and they also set the offset from the photo's
        // edges.
        int mw = mark.getWidth() / 2, mh = mark.getHeight() / 2;
        // The photo point follows addWatermark with right dpToPx(2) and bottom dpToPx(4): x =
        // width − right − half the mark width. Example: a 240-px photo, a 60-px mark and a 2-px
        // offset give x = 240 − 2 − 30 = 208.
        return new int[]{Color.red(mark.getPixel(mw, mh)), Color.red(img.getPixel(img.getWidth()
             - DimensionUtils.dpToPx(2) - mw, img.getHeight() - DimensionUtils.dpToPx(4) - mh))};
    }

    @Test
    public void photoSaveShareBack() throws Exception {
        // A first shot, taken only to check that back closes its preview.
        tap(1);
        TestSupport.idleUntil(v(R.id.img_photo_preview)::isShown);
        back();
        assertFalse(v(R.id.img_photo_preview).isShown());
        Bitmap img = shootAndSave(2);
        int[] red = markRed(img);
        // Within 40 of the mark's own red at its centre, which shows the mark is there.
        assertEquals(red[0], red[1], 40);
        // The top-left stays blue from the injected frame, so its red is near 0.
        assertEquals(0, Color.red(img.getPixel(5, 5)), 40);
        back();
        // Back from the main screen shows a dialog. After it is dismissed, pressing back again
        // must not bring up a new one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        back();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removedWatermarkLeavesPhotoClean() throws Exception {
        WatermarkManager.markRemoved();
        // The screen goes through stop and restart after the flag is stored and before the shot.
        c.pause().stop().restart().start().resume();
        // With a blue frame and no mark, red at the mark's spot stays near 0.
        assertEquals(0, markRed(shootAndSave(1))[1], 40);
    }

    @Test
    public void videoShortLongSave() {
        // Switches to video mode.
        v(R.id.cb_shot_mode).performClick();
        tap(0);
        // 1000 ms of recording, short enough to trigger the warning toast.
        tap(1000);
        assertEquals(a.getString(R.string.shooting_time_to_short), ShadowToast.getTextOfLatestToast());
        tap(2000);
        // 3000 ms, long enough to reach the video preview.
        tap(5000);
        assertTrue(v(R.id.vv_preview).isShown());
        Intent i = saveAndShare();
        File src = new File(i.getStringExtra("video_play_path")), dst = new File(i.getStringExtra("actual_file_path"));
        // The copy to actual_file_path finishes later, so the test waits until that file exists at
        // the source's full length.
        TestSupport.idleUntil(() -> dst.exists() && dst.length() == src.length());
        assertTrue(dst.exists() && dst.length() == src.length());
    }

    @Test
    public void cancelWhileRecording() {
        v(R.id.cb_shot_mode).performClick();
        View cancel = v(R.id.btn_cancel_shot);
        tap(0);
        assertTrue(cancel.isShown());
        // Cancel must leave the record button idle.
        cancel.performClick();
        assertFalse(cancel.isShown());
        tap(5000); // starts anew
        assertTrue(cancel.isShown());
        // The tap started a new recording rather than stopping one, so no video preview appears.
        assertFalse(v(R.id.vv_preview).isShown());
    }
}
