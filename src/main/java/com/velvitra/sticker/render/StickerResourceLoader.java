package com.velvitra.sticker.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.velvitra.app.VelviTraApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the stickers of one installed theme package, read from that package's assets
 * (stickers/<name>/, the same format as the app's own).
 */
public class StickerResourceLoader {

    private static final StickerResourceLoader INSTANCE = new StickerResourceLoader();

    private final Map<String, Sticker> stickers = new HashMap<>();
    /** The package whose stickers are loaded, null when none is. */
    private String loadedPkg;

    public static StickerResourceLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the package's stickers unless they are loaded already. Runs off the UI thread. */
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
            // Not installed or broken: the caller polls again.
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
