/*
 * Base for list adapters that draw every cell as one ImageView. getView reuses or inflates the
 * layout, calls the subclass's bind to set the icon, and applies the returned colour as the cell's
 * background. Items are held as given, and each item's id is its position.
 */
package com.velvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/** Items shown as icons (an ImageView layout), the marked one on a tinted background. */
abstract class IconAdapter extends BaseAdapter {

    final Context context;
    final List<?> items;
    private final int layoutRes;

    IconAdapter(Context context, List<?> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /** Shows the icon; returns the background colour (0 unless marked). */
    abstract int bind(ImageView view, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be an ImageView. A recycled view comes back as it was, so bind
        // has to set or clear the image every time.
        ImageView view = (ImageView) (convertView != null ? convertView
                                                          : LayoutInflater.from(context).inflate(layoutRes, parent, false));
        // The background is set on every call, so a recycled cell that was marked loses its tint
        // when bind returns 0.
        view.setBackgroundColor(bind(view, position));
        return view;
    }
}
