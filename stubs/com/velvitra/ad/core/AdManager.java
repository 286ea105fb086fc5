// Stand-in for the ad SDK's ad registry. No ad network: ads fill only when a test sets fill.
package com.velvitra.ad.core;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static boolean fill;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Ad getAd(int id) {
        return new Ad(id);
    }
}
