package com.velvitra.sticker.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvitra.sticker.imageloader.StickerImageLoader;
import com.velvitra.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * A sticker: folder stickers/<name>/ with sticker.json and its images, e.g. {"align":"7pts",
 * "parts":[{"img":"ear.png","anchor":0,"dx":-0.15,"dy":-0.55,"scale":0.35}]}: each image centred
 * at landmark anchor plus (dx, dy) and scale wide, in face widths; align "7pts" or CDNN.
 */
class Sticker {

    String align;
    List<Part> parts;

    static class Part {
        String img;
        int anchor;
        float dx;
        float dy;
        float scale;
        transient Bitmap bitmap;
    }

    boolean isSevenPoints() {
        return "7pts".equals(align);
    }

    /** From dir when given (downloaded), else assets; pkg keeps packages' cached images apart. */
    static Sticker read(Context context, String pkg, AssetManager assets, File dir, String name) throws IOException {
        String base = dir != null ? dir.getPath() + "/" : "stickers/" + name + "/";
        Sticker sticker;
        try (Scanner scanner = new Scanner(open(assets, dir, base + "sticker.json"), "UTF-8")) {
            sticker = JsonUtils.fromJson(scanner.useDelimiter("\\A").next(), Sticker.class);
        }
        if (sticker == null || sticker.parts == null) {
            throw new IOException("Bad sticker.json in " + base);
        }
        StickerImageLoader images = StickerImageLoader.getInstance(context);
        for (Part part : sticker.parts) {
            String key = pkg + ":" + base + part.img;
            part.bitmap = images.get(key);
            if (part.bitmap == null) {
                try (InputStream in = open(assets, dir, base + part.img)) {
                    part.bitmap = BitmapFactory.decodeStream(in);
                }
                if (part.bitmap == null) {
                    throw new IOException("Bad image " + key);
                }
                images.put(key, part.bitmap);
            }
        }
        return sticker;
    }

    private static InputStream open(AssetManager assets, File dir, String path) throws IOException {
        return dir != null ? new FileInputStream(path) : assets.open(path);
    }
}
