package com.velvitra.utils;

// SKELETON
public class ToastUtils {
    public static void showShort(int resId) { }
    public static void showLong(int resId) { }
}
