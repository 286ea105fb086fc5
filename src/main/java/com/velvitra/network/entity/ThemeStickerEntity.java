package com.velvitra.network.entity;

/**
 * A sticker of an installed theme package; stickerName is its folder in the package's assets,
 * null for the entry that takes the sticker off.
 */
public class ThemeStickerEntity {

    private final String pkgName;
    private final String stickerName;

    public ThemeStickerEntity(String pkgName, String stickerName) {
        this.pkgName = pkgName;
        this.stickerName = stickerName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getStickerName() {
        return stickerName;
    }

    public boolean isNone() {
        return stickerName == null;
    }
}
