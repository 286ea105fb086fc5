package com.velvitra.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.CheckBox;
import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.AppPaths;
import com.velvitra.app.TestSupport;
import com.velvitra.app.activity.*;
import com.velvitra.sticker.view.CameraGLSurfaceView;
import com.velvitra.utils.DimensionUtils;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RecordFlowTest {
    MainActivity a = TestSupport.startMain().get();

    View v(int id) {
        return a.findViewById(id);
    }

    void tap(long t) {
        for (int action : new int[]{0, 1}) {
            v(R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void back() {
        a.dispatchKeyEvent(new KeyEvent(0, 4));
        a.dispatchKeyEvent(new KeyEvent(1, 4));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent share() {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    static boolean near(int c, int d) {
        return Math.abs(Color.red(c) - Color.red(d)) + Math.abs(Color.green(c) - Color.green(d))
               + Math.abs(Color.blue(c) - Color.blue(d)) < 60;
    }

    @Test
    public void photoSaveShareBack() throws Exception {
        Bitmap frame = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        for (Field f : CameraGLSurfaceView.class.getDeclaredFields()) {
            if (f.getType() == Bitmap.class) {
                f.setAccessible(true);
                f.set(v(R.id.face_camera_preview), frame);
            }
        }
        View photo = v(R.id.img_photo_preview);
        tap(1);
        TestSupport.idleUntil(photo::isShown);
        back();
        assertFalse(photo.isShown());
        tap(2);
        TestSupport.idleUntil(photo::isShown);
        v(R.id.img_save_result).performClick();
        Bitmap img = BitmapFactory.decodeFile(share().getStringExtra("video_play_path"));
        Bitmap mark = BitmapFactory.decodeResource(a.getResources(), R.drawable.watermark);
        int mw = mark.getWidth() / 2, mh = mark.getHeight() / 2;
        assertTrue(near(mark.getPixel(mw, mh), img.getPixel(img.getWidth() - DimensionUtils.dpToPx(2) - mw,
             img.getHeight() - DimensionUtils.dpToPx(4) - mh)));
        assertTrue(near(Color.BLUE, img.getPixel(5, 5)));
        assertTrue(new File(AppPaths.getOutputDir()).list().length > 0);
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        back();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoShortLongSave() {
        ((CheckBox) v(R.id.cb_shot_mode)).setChecked(true);
        tap(0);
        tap(1000);
        assertEquals(a.getString(R.string.shooting_time_to_short), ShadowToast.getTextOfLatestToast());
        tap(2000);
        tap(5000);
        assertTrue(v(R.id.vv_preview).isShown());
        v(R.id.img_save_result).performClick();
        Intent i = share();
        File src = new File(i.getStringExtra("video_play_path"));
        File dst = new File(i.getStringExtra("actual_file_path"));
        TestSupport.idleUntil(() -> dst.exists() && dst.length() == src.length());
        assertTrue(src.exists() && dst.exists() && dst.length() == src.length());
    }

    @Test
    public void cancelWhileRecording() {
        ((CheckBox) v(R.id.cb_shot_mode)).setChecked(true);
        View cancel = v(R.id.btn_cancel_shot);
        tap(0);
        assertTrue(cancel.isShown());
        cancel.performClick();
        assertFalse(cancel.isShown());
        tap(5000); // starts anew: the button went back to idle
        assertTrue(cancel.isShown());
        assertFalse(v(R.id.vv_preview).isShown());
    }
}
