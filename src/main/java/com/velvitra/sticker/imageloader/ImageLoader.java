/*
 * Thin fluent wrapper over Glide: load creates the request, each option method replaces it with
 * the builder Glide returns, and into starts loading into the view.
 */
package com.velvitra.sticker.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/** Loads a picture by url into an ImageView through Glide. */
public final class ImageLoader {
    private final Context context;
    private RequestBuilder<Drawable> request;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Must be called first, because placeholder, error and listener act on the request built here.
     */
    public ImageLoader load(String url) {
        request = Glide.with(context).load(url);
        return this;
    }

    public ImageLoader placeholder(int resId) {
        request = request.apply(RequestOptions.placeholderOf(resId));
        return this;
    }

    public ImageLoader error(int resId) {
        request = request.apply(RequestOptions.errorOf(resId));
        return this;
    }

    public ImageLoader listener(RequestListener<Drawable> listener) {
        request = request.listener(listener);
        return this;
    }

    /**
     * Each load call builds a new request, so one loader can go on to another url.
     */
    public void into(ImageView view) {
        request.into(view);
    }
}
