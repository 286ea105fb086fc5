/*
 * Robolectric tests of the camera screen's stickers, which drive MainActivity and read its parts
 * back by field name. start launches the activity, feeds one 640x480 frame to its camera and waits
 * for faceInfos. drawn then paints those faces onto a blank bitmap through the sticker renderer,
 * and align reads the aligner's current method. reset clears the static packageName after every
 * test.
 */
package com.velvitra.sticker;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.*;
import android.widget.AdapterView;
import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.VelviTraApp;
import com.velvitra.app.activity.MainActivity;
import com.velvitra.camera.CameraManager;
import com.velvitra.camera.FrameLoop;
import com.velvitra.camera.face.FaceAligner;
import com.google.gson.Gson;
import com.velvitra.frame.CameraFrame;
import com.velvitra.sticker.render.StickerRenderer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import java.util.concurrent.locks.LockSupport;

import static com.baidu.idl.facesdk.FaceSDK.AlignMethodType.*;
import static com.velvitra.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private static final String MAIN = VelviTraApp.MAIN_PACKAGE;
    private MainActivity a;

    @After
    public void reset() {
        // packageName is static, so a value set by start(true) would otherwise reach the next
        // test.
        VelviTraApp.packageName = null;
    }

    private void start(boolean main) {
        if (main) VelviTraApp.packageName = MAIN;
        a = startMain().get();
        feed(((CameraManager) field(a, "cameraManager")).getCamera(), frame(640, 480, true));
        // Polls at most 500 times with a 9 ms park (9,000,000 ns), about 4.5 s in all, and does
        // not fail itself if faceInfos never appears.
        for (int i = 0; i < 500 && field(a, "faceInfos") == null; i++) LockSupport.parkNanos(9000000);
    }

    private boolean drawn() {
        // e is copied from b before drawing, so sameAs stays true only when the renderer left
        // every pixel unchanged.
        Bitmap b = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888), e = Bitmap.createBitmap(b);
        ((StickerRenderer) field(a, "stickerRenderer")).drawFaceCover(field(a, "faceInfos"), b, 640, 640, true);
        return !b.sameAs(e);
    }

    private Object align() {
        return ((FaceAligner) field(a, "faceAligner")).getAlignMethod();
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private void tap(int i) {
        ((ViewGroup) ((ViewGroup) v(R.id.stickers_listview)).getChildAt(0)).getChildAt(i).performClick();
    }

    private void more(int button) {
        v(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idleUntil(() -> true);
        assertTrue(shadowOf(getApplication()).getNextStartedActivity().getDataString().contains(MAIN));
    }

    @Test
    public void listStickerOnOffAndAlignment() {
        start(false);
        tap(2); // rabbit, CDNN
        assertTrue(drawn());
        assertEquals(CDNN, align());
        tap(1); // cat, 7 points
        assertEquals(SDM_7PTS, align());
        // Tapping the selected sticker again turns it off, so the renderer leaves the bitmap
        // blank.
        tap(1);
        assertFalse(drawn());
    }

    @Test
    public void frameArrivingWhileDetectingIsKept() throws InterruptedException {
        a = startMain().get();
        ((FrameLoop) field(a, "faceDetectLoop")).pause();
        LockSupport.parkNanos(300000000); // a running tick ends
        Camera camera = ((CameraManager) field(a, "cameraManager")).getCamera();
        a.onPreviewFrame(new CameraFrame(frame(640, 480, false), camera), 640, 480, null);
        Thread detect = new Thread(() -> a.onLoop(null));
        detect.start();
        detect.join();
        CameraFrame next = new CameraFrame(frame(640, 480, true), camera);
        a.onPreviewFrame(next, 640, 480, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The frame sent after the pass must be held as pendingFrame itself, not dropped or
        // replaced by another object.
        assertSame(next, field(a, "pendingFrame"));
    }

    @Test
    public void mainPackageCategoryPanel() {
        // Registering the theme package before start makes it installed, so the type-2 offer is
        // left out of stickerCategories, unlike in typeTwoOfferStaysWhileItsPackageIsMissing.
        shadowOf(getApplication().getPackageManager()).addPackage("com.velvitra.theme.cat");
        start(true);
        assertFalse(offered());
        assertEquals(View.VISIBLE, v(R.id.img_red_dot).getVisibility());
        ViewGroup pager = (ViewGroup) v(R.id.vp_category);
        v(R.id.img_more).performClick();
        assertTrue(v(R.id.layout_category).isShown());
        idleUntil(() -> pager.getChildCount() > 0);
        AdapterView<?> page = (AdapterView<?>) pager.getChildAt(0);
        assertEquals(3, page.getCount()); // crown "2," dropped
        page.performItemClick(null, 0, 0); // none
        assertFalse(drawn());
        page.performItemClick(null, 1, 0); // cat
        assertTrue(drawn());
        // obtain(downTime 0, eventTime 0, action 0 = ACTION_DOWN, x 9, y 1, meta 0): a press at
        // (9, 1) that must close the panel.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 9, 1, 0));
        assertFalse(v(R.id.layout_category).isShown());
    }

    private boolean offered() {
        // Serializes the categories with Gson and looks for a field t equal to 2 in any entry.
        return new Gson().toJson((Object) field(a, "stickerCategories")).contains("\"t\":2");
    }

    @Test
    public void typeTwoOfferStaysWhileItsPackageIsMissing() {
        start(true);
        assertTrue(offered());
    }

    @Test
    public void moreOpensDialogs() {
        start(false);
        // Here packageName is null and the main package is not installed; the dialog's
        // imgbtn_gotogp must start an intent whose data names MAIN. Once the package is installed,
        // button1, the dialog's positive button, must do the same.
        more(R.id.imgbtn_gotogp);
        shadowOf(getApplication().getPackageManager()).addPackage(MAIN);
        more(android.R.id.button1);
    }
}
