/*
 * Central point for sticker choice on the camera screen: both the bottom list and the category
 * pages call in, the chosen name goes into selectedName, every cached page adapter is refreshed so
 * it can redraw its mark, and then the listener is told. The adapter and the listener must be set
 * before any selection call, because both are used without null checks.
 */
package com.velvitra.app.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.velvitra.network.entity.StickerDetailEntity;
import com.velvitra.network.entity.ThemeStickerEntity;

/** Keeps the chosen sticker's name (marked on the category pages) and reports each choice. */
public class StickerSelector {

    public interface OnStickerSelectedListener {
        void onStickerDetailSelected(View item, StickerDetailEntity detailEntity);

        void onStickerNameSelected(View view, String stickerName);

        void onThemeStickerSelected(View item, ThemeStickerEntity stickerEntity);
    }

    private StickerListAdapter listAdapter;
    private OnStickerSelectedListener listener;
    /**
     * Package-private, so adapters in this package can compare their items against it.
     */
    String selectedName;

    public void setStickerListAdapter(StickerListAdapter adapter) {
        listAdapter = adapter;
    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    /** From the bottom list, which marks it itself. */
    public void selectSticker(View view, String name) {
        mark(name);
        listener.onStickerNameSelected(view, name);
    }

    /** From a page: the bottom list loses its mark. */
    void selectOnPage(View view, Object item, String name) {
        mark(name);
        listAdapter.setSelectedPosition(-1);
        listAdapter.notifyDataSetChanged();
        // Any item that is not a StickerDetailEntity is cast to ThemeStickerEntity, so only those
        // two types may be passed.
        if (item instanceof StickerDetailEntity) {
            listener.onStickerDetailSelected(view, (StickerDetailEntity) item);
        } else {
            listener.onThemeStickerSelected(view, (ThemeStickerEntity) item);
        }
    }

    private void mark(String name) {
        selectedName = name;
        for (BaseAdapter adapter : AdapterCache.ADAPTERS.values()) {
            adapter.notifyDataSetChanged();
        }
    }
}
