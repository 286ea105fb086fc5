package com.velvitra.sticker.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.g.e;

// SKELETON
public class ImageLoader {
    public static ImageLoader with(Context context) { return new ImageLoader(); }
    public ImageLoader load(String url) { return this; }
    public ImageLoader placeholder(int resId) { return this; }
    public ImageLoader error(int resId) { return this; }
    public ImageLoader listener(e<Drawable> listener) { return this; }
    public void into(ImageView view) { }
}
