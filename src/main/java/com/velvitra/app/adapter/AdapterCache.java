package com.velvitra.app.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the category pages' adapters, by category, while the camera screen lives.
 */
public class AdapterCache {

    private static final Map<Object, BaseAdapter> ADAPTERS = new HashMap<>();

    static BaseAdapter get(Object category) {
        return ADAPTERS.get(category);
    }

    static void put(Object category, BaseAdapter adapter) {
        ADAPTERS.put(category, adapter);
    }

    /** Redraws every page, e.g. after the chosen sticker changed. */
    static void notifyChanged() {
        for (BaseAdapter adapter : ADAPTERS.values()) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void clear() {
        ADAPTERS.clear();
    }
}
