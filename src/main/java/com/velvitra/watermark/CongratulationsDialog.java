package com.velvitra.watermark;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;

/**
 * Tells the user that the watermark is gone; its one button closes it.
 */
public class CongratulationsDialog extends AlertDialog {

    public CongratulationsDialog(Activity activity) {
        super(activity);
        setTitle(R.string.watermark_congrats_title);
        setMessage(activity.getString(R.string.watermark_congrats_msg));
        // An AlertDialog button closes the dialog after its listener, here none.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.watermark_congrats_ok), (DialogInterface.OnClickListener) null);
    }
}
