// Stand-in for the ad SDK's ad registry. No ad network: ads fill only when a test sets fill.
package com.velvitra.ad.core;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Set by tests only: load() then answers onAdLoaded instead of no fill.
     */
    public static boolean fill;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Ad getAd(int id) {
        return new Ad(id);
    }
}
