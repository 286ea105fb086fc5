/*
 * An alert whose title, message and single OK button are all taken from string resources through
 * the activity.
 */
package com.velvitra.watermark;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;

/**
 * Tells the user that the watermark is gone.
 */
public class CongratulationsDialog extends AlertDialog {

    public CongratulationsDialog(Activity activity) {
        super(activity);
        setTitle(R.string.watermark_congrats_title);
        setMessage(activity.getString(R.string.watermark_congrats_msg));
        // With no listener the button just closes the dialog.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.watermark_congrats_ok), (OnClickListener) null);
    }
}
