/*
 * Robolectric tests of the watermark and ad dialogs on the camera screen, where AdManager.fill
 * decides whether an ad load succeeds. The tests tap the watermark or the home ad button and
 * follow the dialogs across a background round trip. They also replay a result from ShareActivity
 * to check the count and time kept in preferences for the result-quit ad.
 */
package com.velvitra.watermark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.ad.core.AdManager;
import com.velvitra.app.TestSupport;
import com.velvitra.app.activity.MainActivity;
import com.velvitra.app.activity.ShareActivity;
import com.velvitra.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatermarkAdTest {

    private static final String TIME = "pref_result_quit_ad_time", COUNT = "pref_result_quit_ad_count";

    @After
    public void tearDown() {
        // fill is static, so a test that sets it would otherwise fill ads in the next one.
        AdManager.fill = false;
    }

    private static View watermark(MainActivity a) {
        TestSupport.idleUntil(() -> a.findViewById(R.id.img_watermark) != null);
        return a.findViewById(R.id.img_watermark);
    }

    @Test
    public void noFillWatermarkTapToasts() {
        MainActivity a = TestSupport.startMain().get();
        watermark(a).performClick();
        // fill is false, so the load reports no fill and the tap shows network_unavailable.
        assertEquals(a.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedAdRemovesWatermarkOnce() {
        AdManager.fill = true;
        ActivityController<MainActivity> c = TestSupport.startMain();
        watermark(c.get()).performClick();
        Dialog task = ShadowDialog.getLatestDialog();
        task.findViewById(R.id.btn_ad_open).performClick();
        assertTrue(WatermarkManager.isRemoved());
        // Leaving the screen and coming back closes the task dialog, shows the congratulations
        // dialog and hides the watermark.
        c.pause().stop().restart().resume();
        assertFalse(task.isShowing());
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue(congrats instanceof CongratulationsDialog && congrats.isShowing());
        assertEquals(View.INVISIBLE, watermark(c.get()).getVisibility());
        congrats.dismiss();
        c.pause().stop().restart().resume();
        // A second round trip must show no new dialog, so the dismissed congratulations dialog is
        // still the latest.
        assertSame(congrats, ShadowDialog.getLatestDialog());
    }

    private static long homeAdLoads() {
        // Ad logs its id and then loaded or no fill under tag Ad, so this counts the load calls
        // for ad 138548.
        return ShadowLog.getLogsForTag("Ad").stream().filter(l -> l.msg.startsWith("138548")).count();
    }

    @Test
    public void homeAdButtonShowsAndLoadsAd() {
        MainActivity a = TestSupport.startMain().get();
        long before = homeAdLoads();
        a.findViewById(R.id.img_ad).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WatermarkTaskDialog && d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.txt_watermark_task).getVisibility());
        assertEquals(before + 1, homeAdLoads());
    }

    private static int backFromShare(long minutesAgo) {
        // Sets the last show back by minutesAgo minutes (60000 ms each) before the share screen
        // returns result 1001 for request 1000.
        PreferenceUtils.putLong(TIME, System.currentTimeMillis() - minutesAgo * 60000);
        MainActivity a = TestSupport.startMain().get();
        Intent share = new Intent(a, ShareActivity.class);
        a.startActivityForResult(share, 1000);
        shadowOf(a).receiveResult(share, 1001, null);
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceUtils.getInt(COUNT, 0);
    }

    @Test
    public void resultQuitAdDayAndMinuteRules() {
        AdManager.fill = true;
        PreferenceUtils.putInt(COUNT, 3);
        // With 3 shows and the last one 25 hours (1500 minutes) ago, the count restarts at 1 and
        // the dialog shows.
        assertEquals(1, backFromShare(25 * 60));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WatermarkTaskDialog && d.isShowing());
        // Each call writes TIME afresh, so this is 5 minutes after a show, and the count stays 1.
        assertEquals(1, backFromShare(5));
        long now = System.currentTimeMillis();
        assertEquals(2, backFromShare(21));
        // After 21 minutes the count rises to 2, and TIME is rewritten to a moment no earlier than
        // now.
        assertTrue(PreferenceUtils.getLong(TIME, 0L) >= now);
    }
}
