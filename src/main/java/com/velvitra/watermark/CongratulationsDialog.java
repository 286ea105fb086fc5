package com.velvitra.watermark;

import android.app.Activity;
import android.app.Dialog;

// SKELETON
public class CongratulationsDialog extends Dialog {
    public CongratulationsDialog(Activity activity) { super(activity); }
}
