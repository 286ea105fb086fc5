package com.velvitra.sticker;

import android.graphics.Bitmap;
import android.view.*;
import android.widget.AdapterView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.VelviTraApp;
import com.velvitra.app.activity.MainActivity;
import com.velvitra.camera.CameraManager;
import com.velvitra.camera.face.FaceAligner;
import com.velvitra.network.entity.StickerCategoryEntity;
import com.velvitra.sticker.render.StickerRenderer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static com.baidu.idl.facesdk.FaceSDK.AlignMethodType.*;
import static com.velvitra.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    private static final String MAIN = VelviTraApp.MAIN_PACKAGE;
    private MainActivity a;

    @After
    public void reset() {
        VelviTraApp.packageName = null;
    }

    private void start(boolean main) {
        if (main) VelviTraApp.packageName = MAIN;
        a = startMain().get();
        feed(((CameraManager) field(a, "cameraManager")).getCamera(), frame(640, 480, true));
        // Not idling: queued clearFrameTasks would drop the frame before detection takes it.
        for (int i = 0; i < 500 && field(a, "faceInfos") == null; i++) LockSupport.parkNanos(9000000);
    }

    private boolean drawn() {
        Bitmap b = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888), e = b.copy(b.getConfig(), true);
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

    // "more", then the dialog's button opens the store.
    private void more(int button) {
        v(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idleUntil(() -> true);
        assertTrue(shadowOf(getApplication()).getNextStartedActivity().getDataString().contains(MAIN));
    }

    @Test
    public void listStickerWornTakenOffSetsAlignment() {
        start(false);
        tap(1); // cat, 7 points
        assertTrue(drawn());
        assertEquals(SDM_7PTS, align());
        tap(2); // rabbit, CDNN
        assertEquals(CDNN, align());
        tap(2);
        assertFalse(drawn());
    }

    @Test
    public void mainPackageCategoryPanelAndVersionRules() {
        start(true);
        ViewGroup pager = (ViewGroup) v(R.id.vp_category);
        assertTrue(v(R.id.img_red_dot).isShown());
        v(R.id.img_more).performClick();
        idleUntil(() -> pager.getChildCount() > 0);
        AdapterView<?> page = (AdapterView<?>) pager.getChildAt(0);
        assertEquals(3, page.getCount()); // none, cat, rabbit: not crown "2,"
        page.performItemClick(null, 0, 0); // none
        assertFalse(drawn());
        page.performItemClick(null, 1, 0); // cat
        assertTrue(drawn());
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 1, 0));
        assertFalse(v(R.id.layout_category).isShown());
        v(R.id.img_sticker_store).performClick();
        assertFalse(v(R.id.img_red_dot).isShown());
    }

    @Test
    public void installedOfferBecomesThemePage() {
        shadowOf(getApplication().getPackageManager()).addPackage("com.velvitra.theme.party");
        start(true);
        assertEquals(3, ((List<StickerCategoryEntity>) field(a, "stickerCategories")).get(2).getT());
    }

    @Test
    public void moreOpensGuideOrMainPackDialog() {
        start(false);
        more(R.id.imgbtn_gotogp);
        shadowOf(getApplication().getPackageManager()).addPackage(MAIN);
        more(android.R.id.button1);
    }
}
