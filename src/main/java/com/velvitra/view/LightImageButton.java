/*
 * Dims an image button to half opacity while it is pressed and restores full opacity on release,
 * hooking into the framework's pressed-state calls.
 */
package com.velvitra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** An image button that dims while it is pressed. */
public class LightImageButton extends ImageButton {

    public LightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
