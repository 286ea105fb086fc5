package com.velvitra.sticker.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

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

    /** Loads the package's stickers unless loaded; off the UI thread (callers poll until ready). */
    public synchronized void refresh(String pkg) {
        if (pkg == null || pkg.equals(loadedPkg)) {
            return;
        }
        clear();
        try {
            Context context = VelviTraApp.getContext();
            AssetManager assets = context.createPackageContext(pkg, 0).getAssets();
            for (String name : assets.list("stickers")) {
                stickers.put(name, Sticker.read(context, pkg, assets, null, name));
            }
            loadedPkg = pkg;
        } catch (Exception e) {
            stickers.clear();
            Log.w("StickerResourceLoader", "Cannot load " + pkg, e);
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
