package com.velvitra.camera;

import android.view.View;

// SKELETON
public class FocusIndicator {
    public FocusIndicator(View view) { }
    public void showAt(float x, float y) { }
}
