/*
 * Data holder for one sticker; n and v are read-only, and downStatus is the one field code here
 * may change.
 */
package com.velvitra.network.entity;

/** A category's sticker: name n, app versions v ("min,max", a side may be empty), downStatus 3 once on the device. */
public class StickerDetailEntity {

    private String n;
    private String v;
    private int downStatus;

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

    /**
     * True for a missing name as well as for the literal "none".
     */
    public boolean isNone() {
        return n == null || "none".equals(n);
    }
}
