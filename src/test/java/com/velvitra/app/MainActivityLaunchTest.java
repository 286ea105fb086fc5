/*
 * Starts the camera screen from the launcher intent under Robolectric. It checks that the screen
 * stays open, with its toolbar, record button, shot-mode toggle, sticker list, filter and ad views
 * all visible.
 */
package com.velvitra.app;

import android.view.View;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {

    @Test
    public void launcherIntentOpensTheCameraScreen() {
        ActivityController<MainActivity> controller = TestSupport.startMain();
        MainActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        for (int id : new int[]{R.id.top_toolbar, R.id.btn_record, R.id.cb_shot_mode, R.id.stickers_listview,
                R.id.img_filter, R.id.img_ad}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Ends the lifecycle in order, so the test leaves no resumed activity behind.
        controller.pause().stop().destroy();
    }
}
