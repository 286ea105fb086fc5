package com.velvitra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

// SKELETON
public class LightImageButton extends ImageButton {
    public LightImageButton(Context context, AttributeSet attrs) { super(context, attrs); }
}
