package com.velvitra.network.entity;

// SKELETON
public class ThemeStickerEntity {
    private String pkgName;
    private String stickerName;
    public String getPkgName() { return pkgName; }
    public String getStickerName() { return stickerName; }
    public boolean isNone() { return stickerName == null; }
}
