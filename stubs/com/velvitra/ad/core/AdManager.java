package com.velvitra.ad.core;

// SKELETON stand-in for the ad layer
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    public static AdManager getInstance() { return INSTANCE; }
    public Ad getAd(int id) { return new Ad(); }
}
