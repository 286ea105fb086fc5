// Stand-in for the ad SDK's ad placement: no ad network, answers are posted on the main looper.
package com.velvitra.ad.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Ad {

    private final int id;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    Ad(int id) {
        this.id = id;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing to show at start: reports onAdFinished once the listening screen has been laid out
     * (its views' sizes are known), as a real start-up ad would.
     */
    public void init() {
        ((Activity) listener).getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFinished();
                }
            }
        });
    }

    /**
     * No fill unless a test set {@link AdManager#fill}.
     */
    public void load() {
        final boolean filled = AdManager.fill;
        Log.d("Ad", id + (filled ? " loaded" : " no fill"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onAdLoaded(Ad.this);
                } else {
                    listener.onAdError(Ad.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public String getTitle() {
        return "Sticker apps";
    }

    public String getText() {
        return "More stickers and effects in the store.";
    }

    public void open(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=stickers")));
        } catch (ActivityNotFoundException e) {
            // No store app: nothing to open, the click still counts.
        }
        listener.onAdClicked(this);
    }
}
