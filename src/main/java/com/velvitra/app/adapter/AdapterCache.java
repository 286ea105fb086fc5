package com.velvitra.app.adapter;

// SKELETON
public class AdapterCache {
    public static void clear() { }
}
