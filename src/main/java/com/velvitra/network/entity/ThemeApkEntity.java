/*
 * Read-only data holder for a theme on offer: getters only, field names kept short to match the
 * data's keys, and its sticker icons in a nested list.
 */
package com.velvitra.network.entity;

import java.io.Serializable;
import java.util.List;

/** A sticker theme on offer, read with Gson from the app's theme data. */
public class ThemeApkEntity implements Serializable {
    private String pkg;
    private String n; // name
    private String d; // description
    private float s; // score, 0 to 5
    private String img;
    private boolean defaultImg; // true: keep the layout's picture
    private List<StickerIcon> si;

    public String getPkg() {
        return pkg;
    }

    public String getN() {
        return n;
    }

    public String getD() {
        return d;
    }

    public float getS() {
        return s;
    }

    public String getImg() {
        return img;
    }

    public boolean isDefaultImg() {
        return defaultImg;
    }

    public List<StickerIcon> getSi() {
        return si;
    }

    /**
     * The nested icons are Serializable too, so nothing in the icon list blocks serializing the
     * whole entity.
     */
    public static class StickerIcon implements Serializable {
        private String img;
        private String bigImg;
        private boolean lock; // locked stickers come only with the theme app

        public String getImg() {
            return img;
        }

        public String getBigImg() {
            return bigImg;
        }

        public boolean isLock() {
            return lock;
        }
    }
}
