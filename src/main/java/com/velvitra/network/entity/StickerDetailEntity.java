package com.velvitra.network.entity;

// SKELETON
public class StickerDetailEntity {
    private String n;
    private String v;
    private int downStatus;
    public String getN() { return n; }
    public String getV() { return v; }
    public int getDownStatus() { return downStatus; }
    public boolean isNone() { return n == null; }
}
