package com.velvitra.network.entity;

/**
 * A sticker of a category: n its name, v the app versions it is for ("min,max", either side may
 * be empty), downStatus 3 when it is on the device.
 */
public class StickerDetailEntity {

    private String n;
    private String v;
    private int    downStatus;

    public String getN() {
        return n;
    }

    public String getV() {
        return v;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    /** The entry that takes the sticker off. */
    public boolean isNone() {
        return n == null || "none".equals(n);
    }
}
