/*
 * Process-wide in-memory cache of sticker bitmaps, shared through a single instance whatever
 * context is passed.
 */
package com.velvitra.sticker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded sticker images, up to an eighth of the heap. */
public class StickerImageLoader {

    private static final StickerImageLoader INSTANCE = new StickerImageLoader();

    /**
     * Capacity and sizes are in bytes; with a 256 MB heap limit the cache holds 32 MB before it
     * evicts the least recently used bitmaps.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static StickerImageLoader getInstance(Context context) {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void clearMemoryCache() {
        cache.evictAll();
    }
}
