package com.velvitra.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.app.TestSupport;
import com.velvitra.app.activity.StickerDetailsActivity;
import com.velvitra.app.activity.StickerStoreActivity;
import com.velvitra.app.adapter.BaseRecyclerAdapter;
import com.velvitra.network.entity.ThemeApkEntity.StickerIcon;
import com.velvitra.utils.PreferenceUtils;
import com.velvitra.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    private static View item(RecyclerView rv, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int bg(RecyclerView rv, int i) {
        return shadowOf(item(rv, i).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Store screen started by intent (null: directly), tap on theme i; its detail screen. */
    private static StickerDetailsActivity open(Intent store, int i) {
        Activity a = Robolectric.buildActivity(StickerStoreActivity.class, store).setup().get();
        item(a.findViewById(R.id.theme_rv), i).performClick();
        return Robolectric.buildActivity(StickerDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void storeButtonClearsDotAndThemeOpensDetail() {
        Activity main = TestSupport.startMain().get();
        main.findViewById(R.id.btn_sticker_store).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.img_red_dot).getVisibility());
        assertFalse(PreferenceUtils.getBoolean("key_show_red_dot", true));
        StickerDetailsActivity d = open(shadowOf(main).getNextStartedActivity(), 1);
        assertEquals("Bunny Hop", text(d, R.id.txt_title));
        assertEquals("4.2", text(d, R.id.txt_score));
    }

    @Test
    public void detailOrdersIconsPreviewsAndTogglesSelection() {
        StickerDetailsActivity d = open(null, 0);
        assertEquals("Ears, whiskers and a pink nose.", text(d, R.id.txt_detail));
        assertEquals("4.6", text(d, R.id.txt_score));
        RecyclerView rv = d.findViewById(R.id.icon_rv);
        String order = "";
        for (Object o : ((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getItems()) {
            order += ((StickerIcon) o).getImg().replaceAll(".*/|\\.png", "");
        }
        assertEquals("c2c4c1c3", order);
        assertEquals(R.drawable.store_item_checked, bg(rv, 0));
        ImageView big = d.findViewById(R.id.img_sticker);
        TestSupport.idleUntil(() -> big.getDrawable() != null);
        Drawable first = big.getDrawable();
        assertNotNull(first);

        item(rv, 1).findViewById(R.id.img_icon).performClick();
        assertEquals(R.drawable.store_item_checked, bg(rv, 1));
        assertEquals(R.drawable.store_item_uncheck, bg(rv, 0));
        TestSupport.idleUntil(() -> big.getDrawable() != null && big.getDrawable() != first);
        Drawable second = big.getDrawable();
        assertNotSame(first, second);

        item(rv, 2).findViewById(R.id.img_icon).performClick();
        assertEquals(d.getString(R.string.enjoy_apk, "Cat Party"), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.store_item_checked, bg(rv, 1));
        assertEquals(R.drawable.store_item_uncheck, bg(rv, 2));
        assertSame(second, big.getDrawable());
    }

    @Test
    public void installOpensStorePageAndBackCloses() {
        StickerDetailsActivity d = open(null, 0);
        d.findViewById(R.id.btn_install).performClick();
        Uri page = shadowOf(d).getNextStartedActivity().getData();
        assertEquals("com.velvitra.theme.cat", page.getQueryParameter("id"));
        assertEquals(StoreUtils.getReferrer(), page.getQueryParameter("referrer"));
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.btn_back).performClick();
        assertTrue(d.isFinishing());
    }
}
