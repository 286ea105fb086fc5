// Stand-in for the ad SDK's ad placement: no ad network, answers are posted on the main looper.
package com.velvitra.ad.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Ad {

    private static final String TAG = "Ad";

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
     * Nothing to show at start: reports onAdFinished at once, once the listening screen has been
     * laid out (its views' sizes are known), as a real start-up ad would.
     */
    public void init() {
        Runnable finish = () -> {
            if (listener != null) {
                listener.onAdFinished();
            }
        };
        if (listener instanceof Activity) {
            ((Activity) listener).getWindow().getDecorView().post(finish);
        } else {
            handler.post(finish);
        }
    }

    /**
     * Answers no fill unless a test set {@link AdManager#fill}.
     */
    public void load() {
        final boolean filled = AdManager.fill;
        Log.d(TAG, id + (filled ? " loaded" : " no fill"));
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdError(this, AdError.NO_FILL);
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

    /**
     * Opens the ad's target and reports the click.
     */
    public void open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=stickers"));
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no store app for the ad's target");
        }
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
