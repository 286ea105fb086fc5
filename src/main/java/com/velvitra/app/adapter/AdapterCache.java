package com.velvitra.app.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/** The category pages' adapters, by category, while the camera screen lives. */
public class AdapterCache {

    static final Map<Object, BaseAdapter> ADAPTERS = new HashMap<>();

    /** Redraws every page, e.g. when the chosen sticker changed. */
    static void notifyChanged() {
        for (BaseAdapter adapter : ADAPTERS.values()) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void clear() {
        ADAPTERS.clear();
    }
}
