/*
 * Holds one grid adapter per category, so a page the ViewPager rebuilds reuses its already-loaded
 * items and asset listings. clear drops them all, and the next visit to each page builds its
 * adapter again.
 */
package com.velvitra.app.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/** The category pages' adapters, by category, while the camera screen lives. */
public class AdapterCache {

    static final Map<Object, BaseAdapter> ADAPTERS = new HashMap<>();

    public static void clear() {
        ADAPTERS.clear();
    }
}
