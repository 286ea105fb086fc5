/*
 * Sticker description parsed from JSON, plus the decoded part bitmaps; read builds it from any
 * context's assets and StickerRenderer draws it.
 */
package com.velvitra.sticker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvitra.sticker.imageloader.StickerImageLoader;
import com.velvitra.utils.FileUtils;
import com.velvitra.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Folder stickers/<name>/: sticker.json and its images. Each part's image is centred at landmark
 * anchor plus (dx, dy) and scale wide, in face widths; align "7pts", else CDNN.
 */
class Sticker {

    String align;
    List<Part> parts;

    static class Part {
        String img;
        /**
         * Landmark index; its x and y sit at 2*anchor and 2*anchor+1 in the face's landmark array.
         */
        int anchor;
        float dx;
        float dy;
        float scale;
        /**
         * Set by read, not by the JSON.
         */
        transient Bitmap bitmap;
    }

    boolean isSevenPoints() {
        return "7pts".equals(align);
    }

    /** From the context's package assets; bad or missing data throws (an undecodable image in put). */
    static Sticker read(Context context, String name) throws IOException {
        String base = "stickers/" + name + "/";
        Sticker sticker = JsonUtils.fromJson(FileUtils.readAssetText(context, base + "sticker.json"), Sticker.class);
        StickerImageLoader images = StickerImageLoader.getInstance(context);
        for (Part part : sticker.parts) {
            // The package name in the key keeps same-named images of different packages apart in
            // the shared cache.
            String key = context.getPackageName() + ":" + base + part.img;
            part.bitmap = images.get(key);
            if (part.bitmap == null) {
                // On a cache miss the image is decoded from the assets and stored for later reads.
                try (InputStream in = context.getAssets().open(base + part.img)) {
                    part.bitmap = BitmapFactory.decodeStream(in);
                }
                images.put(key, part.bitmap);
            }
        }
        return sticker;
    }
}
