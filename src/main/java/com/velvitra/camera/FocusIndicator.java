/*
 * Places a focus-mark view at a tap and hides it again 800 ms later.
 */
package com.velvitra.camera;

import android.view.View;

/** Shows the focus mark centred on a point for a short while. */
public class FocusIndicator {

    private final View view;
    private final Runnable hideTask;

    public FocusIndicator(final View view) {
        this.view = view;
        hideTask = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        };
    }

    /** x, y in the coordinates of the view's parent. */
    public void showAt(float x, float y) {
        // Uses the view's laid-out size, so the mark is centred only once layout has happened.
        view.setX(x - view.getWidth() / 2f);
        view.setY(y - view.getHeight() / 2f);
        view.setVisibility(View.VISIBLE);
        // Removing the pending hide first lets a new tap restart the full delay.
        view.removeCallbacks(hideTask);
        view.postDelayed(hideTask, 800);
    }
}
