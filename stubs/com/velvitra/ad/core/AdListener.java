// Stand-in for the ad SDK's listener interface (the real ad layer is outside code).
package com.velvitra.ad.core;

public interface AdListener {

    void onAdFinished();

    void onAdError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
