// Stand-in for the renamed image-loading library's entry point and request, handing each load on to Glide 3.7.0.
package com.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.c.a_2;
import com.a.a.c.b.o;
import com.a.a.g.a.h;
import com.a.a.g.e;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

public final class e_2 {
    private final Context context;
    private DrawableRequestBuilder<String> builder;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 a(Context context) {
        return new e_2(context);
    }

    /** Stream loads only (file:///android_asset pictures load under the test host too), no cross-fade. */
    public e_2 a(String url) {
        builder = Glide.with(context).using(new StreamStringLoader(context)).load(url).dontAnimate();
        return this;
    }

    public void placeholder(int resId) {
        builder.placeholder(resId);
    }

    public void error(int resId) {
        builder.error(resId);
    }

    /** Glide only tells whether the picture came from its memory cache. */
    public void listener(final e<Drawable> listener) {
        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception ex, String model, Target<GlideDrawable> target, boolean first) {
                return listener.a(new o(ex), model, (ViewTarget) target, first);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromMemory, boolean first) {
                return listener.a(resource, model, (ViewTarget) target, fromMemory ? a_2.MEMORY_CACHE : a_2.SOURCE, first);
            }
        });
    }

    public void a(ImageView view) {
        builder.into(new ViewTarget(view));
    }

    private static final class ViewTarget extends GlideDrawableImageViewTarget implements h<Drawable> {
        ViewTarget(ImageView view) {
            super(view);
        }
    }
}
