/*
 * Immutable pair of a package name and one of its sticker folders, passed along when a theme
 * sticker is chosen.
 */
package com.velvitra.network.entity;

/** A theme package's sticker: its folder in the package's assets, null for "none". */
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

    /**
     * Only the sticker name decides; pkgName may still be set.
     */
    public boolean isNone() {
        return stickerName == null;
    }
}
