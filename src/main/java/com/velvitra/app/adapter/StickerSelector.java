package com.velvitra.app.adapter;

import android.view.View;

import com.velvitra.network.entity.StickerDetailEntity;
import com.velvitra.network.entity.ThemeStickerEntity;

/**
 * Hub between the bottom sticker list and the category pages: keeps the chosen sticker's name,
 * marked on the pages, and reports each choice.
 */
public class StickerSelector {

    public interface OnStickerSelectedListener {
        void onStickerDetailSelected(View item, StickerDetailEntity detailEntity);

        void onStickerNameSelected(View view, String stickerName);

        void onThemeStickerSelected(View item, ThemeStickerEntity stickerEntity);
    }

    private StickerListAdapter listAdapter;
    private OnStickerSelectedListener listener;
    String selectedName;

    public void setStickerListAdapter(StickerListAdapter adapter) {
        listAdapter = adapter;
    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    /** A sticker chosen in the bottom list (which marks it itself). */
    public void selectSticker(View view, String name) {
        mark(name);
        listener.onStickerNameSelected(view, name);
    }

    /** A sticker chosen on a page: the bottom list loses its mark. */
    void selectOnPage(View view, Object item, String name) {
        mark(name);
        listAdapter.setSelectedPosition(-1);
        listAdapter.notifyDataSetChanged();
        if (item instanceof StickerDetailEntity) {
            listener.onStickerDetailSelected(view, (StickerDetailEntity) item);
        } else {
            listener.onThemeStickerSelected(view, (ThemeStickerEntity) item);
        }
    }

    private void mark(String name) {
        selectedName = name;
        AdapterCache.notifyChanged();
    }
}
