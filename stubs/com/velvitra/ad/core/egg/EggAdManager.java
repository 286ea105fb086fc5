package com.velvitra.ad.core.egg;

import android.app.Activity;
import android.view.ViewGroup;

// SKELETON stand-in for the ad layer
public class EggAdManager {
    public EggAdManager(Activity activity, ViewGroup container) { }
    public void resume() { }
    public void destroy() { }
}
