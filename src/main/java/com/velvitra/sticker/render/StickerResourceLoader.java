package com.velvitra.sticker.render;

// SKELETON
public class StickerResourceLoader {
    private static final StickerResourceLoader INSTANCE = new StickerResourceLoader();
    public static StickerResourceLoader getInstance() { return INSTANCE; }
    public void refresh(String pkg) { }
    public void clear() { }
}
