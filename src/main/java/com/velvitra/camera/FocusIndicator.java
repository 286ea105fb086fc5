package com.velvitra.camera;

import android.view.View;

/**
 * Shows the focus mark centred on a point for a short while.
 */
public class FocusIndicator {

    private final View view;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    };

    public FocusIndicator(View view) {
        this.view = view;
    }

    /**
     * x, y in the coordinates of the view's parent. Call on the UI thread.
     */
    public void showAt(float x, float y) {
        view.setX(x - view.getWidth() / 2f);
        view.setY(y - view.getHeight() / 2f);
        view.setVisibility(View.VISIBLE);
        view.removeCallbacks(hideTask);
        view.postDelayed(hideTask, 800);
    }
}
