package com.velvitra.filter.core;

import android.content.Context;

// SKELETON
public class FilterFactory {
    private static String currentName;
    public static BaseFilter create(Context context, String name) { currentName = name; return new BaseFilter(); }
    public static String getCurrentName() { return currentName; }
}
