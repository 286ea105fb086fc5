/*
 * Holds every sticker of one theme package at a time, read through a context of that package.
 * refresh replaces the set, and get returns nothing for any other package.
 */
package com.velvitra.sticker.render;

import android.content.Context;

import com.velvitra.app.VelviTraApp;

import java.util.HashMap;
import java.util.Map;

/** The stickers of one installed theme package, read from its assets (stickers/<name>/). */
public class StickerResourceLoader {

    private static final StickerResourceLoader INSTANCE = new StickerResourceLoader();

    private final Map<String, Sticker> stickers = new HashMap<>();
    private String loadedPkg;

    public static StickerResourceLoader getInstance() {
        return INSTANCE;
    }

    /** Off the UI thread; callers poll isPackageReady. */
    public synchronized void refresh(String pkg) {
        if (pkg == null || pkg.equals(loadedPkg)) {
            return;
        }
        // Clearing first makes isPackageReady false during loading; after a failure loadedPkg
        // stays null, so the next refresh of the same package tries again.
        clear();
        try {
            Context context = VelviTraApp.getContext().createPackageContext(pkg, 0);
            // Each folder name under stickers becomes a sticker key.
            for (String name : context.getAssets().list("stickers")) {
                stickers.put(name, Sticker.read(context, name));
            }
            loadedPkg = pkg;
        } catch (Exception e) {
            stickers.clear();
            e.printStackTrace();
        }
    }

    public synchronized boolean isPackageReady(String pkg) {
        return pkg.equals(loadedPkg);
    }

    synchronized Sticker get(String pkg, String name) {
        return pkg.equals(loadedPkg) ? stickers.get(name) : null;
    }

    public synchronized void clear() {
        loadedPkg = null;
        stickers.clear();
    }
}
