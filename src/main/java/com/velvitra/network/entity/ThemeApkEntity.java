package com.velvitra.network.entity;

import java.io.Serializable;
import java.util.List;

// SKELETON
public class ThemeApkEntity implements Serializable {
    private String pkg;
    private String n;
    private String d;
    private float s;
    private String img;
    private boolean defaultImg;
    private List<StickerIcon> si;
    public String getPkg() { return pkg; }
    public String getN() { return n; }
    public String getD() { return d; }
    public float getS() { return s; }
    public String getImg() { return img; }
    public boolean isDefaultImg() { return defaultImg; }
    public List<StickerIcon> getSi() { return si; }

    public static class StickerIcon implements Serializable {
        private String img;
        private String bigImg;
        private boolean lock;
        public String getImg() { return img; }
        public String getBigImg() { return bigImg; }
        public boolean isLock() { return lock; }
    }
}
