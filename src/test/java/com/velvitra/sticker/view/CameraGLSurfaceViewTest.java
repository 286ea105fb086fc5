/*
 * Robolectric tests of the preview's filter and beauty controls, each on a fresh MainActivity.
 * openListItem opens the filter list and returns one row, and swipe sends a horizontal drag to the
 * preview. idle runs a second of main-looper time so clicks, slides and filter tips settle before
 * the assertions.
 */
package com.velvitra.sticker.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.TestSupport;
import com.velvitra.app.activity.MainActivity;
import com.velvitra.filter.core.FilterFactory;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraGLSurfaceViewTest {
    private MainActivity main;
    private CameraGLSurfaceView preview;

    @Before
    public void setUp() {
        main = TestSupport.startMain().get();
        preview = main.findViewById(R.id.face_camera_preview);
    }

    private void idle() {
        // idleFor also runs tasks delayed by up to one second, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Idles past ButterKnife's click debounce.
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The list must be shown and fully slid in (translationY 0) before a row is fetched.
     * findViewHolderForAdapterPosition gives null for a position with no bound row.
     */
    private View openListItem(int position) {
        click(R.id.img_filter);
        RecyclerView list = main.findViewById(R.id.filter_listview);
        assertTrue(list.isShown());
        assertEquals(0f, list.getTranslationY(), 0f);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void swipe(float fromX, float toX) {
        // Down at fromX and up 9 ms later at toX, 10 px lower: a 200 px horizontal drag in both
        // tests.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, toX, 110, 0));
    }

    private String tip() {
        return ((TextView) main.findViewById(R.id.txt_filter_name)).getText().toString();
    }

    @Test
    public void filterButtonOpensListAndTapSetsFilter() {
        View mono = openListItem(3);
        mono.performClick();
        idle();
        assertEquals("mono", FilterFactory.getCurrentName());
        assertEquals("Mono", tip());
    }

    @Test
    public void swipeStepsFilterWrapsAndListFollows() {
        swipe(250, 50); // warm -> cool
        idle();
        assertEquals("cool", FilterFactory.getCurrentName());
        assertEquals("Cool", tip());
        // Row 2 being selected shows that the list follows a swipe as well as a tap.
        assertTrue(openListItem(2).isSelected());
        // Each rightward drag steps back one filter, and stepping back from none wraps round to
        // vivid.
        swipe(50, 250);
        swipe(50, 250);
        swipe(50, 250); // cool -> warm -> none -> vivid
        assertEquals("vivid", FilterFactory.getCurrentName());
    }

    @Test
    public void tapOutsideListClosesIt() {
        openListItem(0);
        // The press at (10, 1) is consumed, and after idling the list has slid away again
        // (translationY above 0).
        assertTrue(main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0)));
        idle();
        assertTrue(main.findViewById(R.id.filter_listview).getTranslationY() > 0);
    }

    @Test
    public void beautyButtonTurnsPassOffAndOn() {
        // The pass starts on, so the first click turns it off. Either the black or the white off
        // icon is accepted.
        click(R.id.img_beauty);
        assertFalse(preview.beauty);
        int off = icon(R.id.img_beauty);
        assertTrue(off == R.drawable.beauty_off_black || off == R.drawable.beauty_off_white);
        click(R.id.img_beauty);
        assertTrue(preview.beauty);
        assertEquals(R.drawable.beauty_on, icon(R.id.img_beauty));
    }

    @Test
    public void capturePhotoCopiesLastFrameWithoutGl() {
        // No frame has been kept yet, so capturePhoto has nothing to copy.
        assertNull(preview.capturePhoto());
        preview.lastFrame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        preview.lastFrame.eraseColor(Color.RED);
        Bitmap photo = preview.capturePhoto();
        // The photo is a separate bitmap with the same pixels, made without a GL context.
        assertNotSame(preview.lastFrame, photo);
        assertEquals(Color.RED, photo.getPixel(1, 1));
    }
}
