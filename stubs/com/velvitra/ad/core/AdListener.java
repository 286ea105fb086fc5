package com.velvitra.ad.core;

// SKELETON stand-in for the ad layer
public interface AdListener {
    void onAdFinished();
    void onAdError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
}
