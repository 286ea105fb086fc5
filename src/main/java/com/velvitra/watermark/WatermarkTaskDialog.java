package com.velvitra.watermark;

import android.app.Activity;
import android.app.Dialog;

import com.velvitra.ad.core.Ad;

// SKELETON
public class WatermarkTaskDialog extends Dialog {
    public WatermarkTaskDialog(Activity activity, Ad ad) { this(activity, true, ad); }
    public WatermarkTaskDialog(Activity activity, boolean task, Ad ad) { super(activity); }
}
