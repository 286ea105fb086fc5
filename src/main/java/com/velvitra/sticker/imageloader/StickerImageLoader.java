package com.velvitra.sticker.imageloader;

import android.content.Context;

// SKELETON
public class StickerImageLoader {
    private static final StickerImageLoader INSTANCE = new StickerImageLoader();
    public static StickerImageLoader getInstance(Context context) { return INSTANCE; }
    public void clearMemoryCache() { }
}
