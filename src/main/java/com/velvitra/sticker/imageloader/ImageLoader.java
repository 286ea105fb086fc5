package com.velvitra.sticker.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.e_2;
import com.a.a.g.e;

/** Loads a picture by url into an ImageView through the image library. */
public final class ImageLoader {
    private final e_2 request;

    private ImageLoader(Context context) {
        request = e_2.a(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        request.a(url);
        return this;
    }

    public ImageLoader placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        request.error(resId);
        return this;
    }

    public ImageLoader listener(e<Drawable> listener) {
        request.listener(listener);
        return this;
    }

    public void into(ImageView view) {
        request.a(view);
    }
}
