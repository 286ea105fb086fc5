/*
 * Robolectric tests of the path from the camera screen's store button to a theme's detail screen.
 * Robolectric only records each startActivity, so open replays every recorded intent into a new
 * activity with buildActivity and setup. item idles the main looper before it fetches a
 * RecyclerView row. reset clears the static packageName that storeButton sets.
 */
package com.velvitra.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.*;
import com.velvitra.app.activity.*;
import com.velvitra.app.adapter.BaseRecyclerAdapter;
import com.velvitra.network.entity.ThemeApkEntity.StickerIcon;
import com.velvitra.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    /**
     * Kept so storeButton can check the camera screen's red dot after open returns.
     */
    Activity main;

    @After
    public void reset() {
        VelviTraApp.packageName = null;
    }

    View item(RecyclerView rv, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    boolean on(RecyclerView rv, int i) {
        // A row counts as selected when its background was created from store_item_checked.
        return shadowOf(item(rv, i).getBackground()).getCreatedFromResId() == R.drawable.store_item_checked;
    }

    String text(Activity a, int id) {
        // Concatenating with an empty string turns the CharSequence into a String.
        return "" + ((TextView) a.findViewById(id)).getText();
    }

    // Camera screen, store, then theme i's detail screen.
    Activity open(int i) {
        main = TestSupport.startMain().get();
        main.findViewById(R.id.btn_sticker_store).performClick();
        Activity a = Robolectric.buildActivity(StickerStoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        item(a.findViewById(R.id.theme_rv), i).performClick();
        return Robolectric.buildActivity(StickerDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void storeButton() {
        VelviTraApp.packageName = "com.camera.snapfliter";
        assertEquals("Bunny Hop", text(open(1), R.id.txt_title));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_red_dot).getVisibility());
        // Visiting the store hides the red dot and stores false under key_show_red_dot.
        assertFalse(PreferenceUtils.getBoolean("key_show_red_dot", true));
    }

    @Test
    public void themeDetail() {
        Activity d = open(0);
        assertEquals("Ears and whiskers.", text(d, R.id.txt_detail));
        assertEquals("4.6", text(d, R.id.txt_score));
        RecyclerView rv = d.findViewById(R.id.icon_rv);
        String ids = "";
        for (Object o : ((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getItems()) {
            // Takes characters 29 and 30 of each image path, so the four icons build the
            // eight-character string checked below, which fixes their order.
            ids += ((StickerIcon) o).getImg().substring(29, 31);
        }
        assertEquals("c2c4c1c3", ids);
        // The first icon starts selected, and its picture loads into img_sticker.
        assertTrue(on(rv, 0));
        ImageView big = d.findViewById(R.id.img_sticker);
        TestSupport.idleUntil(() -> big.getDrawable() != null);
        Object first = big.getDrawable();
        assertNotNull(first);
        item(rv, 1).findViewById(R.id.img_icon).performClick();
        assertTrue(on(rv, 1));
        assertFalse(on(rv, 0));
        // A click moves the checked background and loads a new picture, so the wait needs a
        // drawable other than the first.
        TestSupport.idleUntil(() -> big.getDrawable() != null && big.getDrawable() != first);
        Object second = big.getDrawable();
        TestSupport.idleUntil(() -> item(rv, 0).findViewById(R.id.img_loading).getVisibility() != View.VISIBLE);
        // Item 0's loading view ends INVISIBLE once the new picture is in.
        assertEquals(View.INVISIBLE, item(rv, 0).findViewById(R.id.img_loading).getVisibility());
        assertNotSame(first, second);
        item(rv, 2).findViewById(R.id.img_icon).performClick();
        // Icon 2 leaves the picture unchanged and shows a toast naming Cat Party instead.
        assertEquals(d.getString(R.string.enjoy_apk, "Cat Party"), ShadowToast.getTextOfLatestToast());
        assertSame(second, big.getDrawable());
        d.findViewById(R.id.btn_install).performClick();
        android.net.Uri page = shadowOf(d).getNextStartedActivity().getData();
        // Install starts a page whose id query is the theme package and whose referrer is
        // StoreUtils.getReferrer().
        assertEquals("com.velvitra.theme.cat", page.getQueryParameter("id"));
        assertEquals(StoreUtils.getReferrer(), page.getQueryParameter("referrer"));
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.btn_back).performClick();
        assertTrue(d.isFinishing());
    }
}
