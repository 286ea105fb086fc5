/*
 * Shows short or long toasts of string resources through the application context. As with any
 * Toast, call it from a thread with a Looper, normally the main one.
 */
package com.velvitra.utils;

import android.widget.Toast;

import com.velvitra.app.VelviTraApp;

public class ToastUtils {

    public static void showShort(int resId) {
        Toast.makeText(VelviTraApp.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(VelviTraApp.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
