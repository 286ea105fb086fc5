package com.a.a;

import android.content.Context;
import android.widget.ImageView;

// SKELETON stand-in for a renamed image-loading library
public class e_2 {
    public static e_2 a(Context context) { return new e_2(); }
    public e_2 a(String url) { return this; }
    public void a(ImageView view) { }
}
