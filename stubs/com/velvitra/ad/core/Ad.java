package com.velvitra.ad.core;

import android.os.Handler;
import android.os.Looper;

// SKELETON stand-in for the ad layer: no network, no fill.
public class Ad {
    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public void init() {
        handler.post(new Runnable() {
            @Override
            public void run() { if (listener != null) listener.onAdFinished(); }
        });
    }
    public void load() { }
    public void destroy() { listener = null; }
}
