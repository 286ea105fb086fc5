package com.velvitra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// SKELETON
public class StickerListAdapter extends BaseAdapter {
    private final List<Item> items;
    public StickerListAdapter(Context context, List<Item> items, int layout) { this.items = items; }
    public static void addPresetItems(List<Item> items) { }
    public void setSelectedPosition(int position) { }
    public void setWhiteStyle(boolean white) { }
    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return new View(parent.getContext()); }

    public static class Item {
        public boolean packaged;
        public int iconRes;
        public String name;
    }
}
