package com.velvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;

import java.util.List;

/**
 * The bottom sticker list: one icon per item, the selected one on a lighter (or, in white style
 * for light backgrounds, darker) square.
 */
public class StickerListAdapter extends BaseAdapter {

    public static class Item {
        /** Read by StickerRenderer.loadSticker (files/stickers, else assets), not setSticker. */
        public boolean packaged;
        public int     iconRes;
        public String  name;
    }

    private final Context    context;
    private final List<Item> items;
    private final int        layoutRes;
    /** The first item is the renderer's starting sticker. */
    private int              selectedPosition = 0;
    private boolean          whiteStyle;

    public StickerListAdapter(Context context, List<Item> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /** Adds the packaged stickers that ship with the app in assets/stickers. */
    public static void addPresetItems(List<Item> items) {
        Item crown = new Item();
        crown.packaged = true;
        crown.iconRes = R.drawable.sticker_crown;
        crown.name = "crown";
        items.add(crown);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setWhiteStyle(boolean whiteStyle) {
        this.whiteStyle = whiteStyle;
        notifyDataSetChanged();
    }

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
        ImageView view = (ImageView) (convertView != null ? convertView
                                                          : LayoutInflater.from(context).inflate(layoutRes, parent, false));
        view.setImageResource(items.get(position).iconRes);
        view.setBackgroundColor(position != selectedPosition ? 0 : whiteStyle ? 0x40000000 : 0x80FFFFFF);
        return view;
    }
}
