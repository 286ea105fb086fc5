// Stand-in for the ad SDK's "egg" ad slot. No ad network, so the slot stays empty.
package com.velvitra.ad.core.egg;

import android.app.Activity;
import android.view.ViewGroup;

public class EggAdManager {

    public EggAdManager(Activity activity, ViewGroup container) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
