package com.velvitra.app.adapter;

import android.view.View;

import com.velvitra.network.entity.StickerDetailEntity;
import com.velvitra.network.entity.ThemeStickerEntity;

// SKELETON
public class StickerSelector {
    public void setStickerListAdapter(StickerListAdapter adapter) { }
    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) { }
    public void selectSticker(View view, String name) { }

    public interface OnStickerSelectedListener {
        void onStickerDetailSelected(View item, StickerDetailEntity detailEntity);
        void onStickerNameSelected(View view, String stickerName);
        void onThemeStickerSelected(View item, ThemeStickerEntity stickerEntity);
    }
}
