/*
 * A no-title dialog that shows an ad's title and text with open and close buttons. In task mode,
 * opening the ad also stores the watermark-removed flag.
 */
package com.velvitra.watermark;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.ad.core.Ad;

/**
 * Shows an ad. As the watermark task, opening the ad removes the watermark and the caller
 * dismisses the dialog when the user comes back.
 */
public class WatermarkTaskDialog extends Dialog {

    public WatermarkTaskDialog(Activity activity, Ad ad) {
        // Without the flag argument, the dialog runs as the watermark task.
        this(activity, true, ad);
    }

    public WatermarkTaskDialog(final Activity activity, final boolean task, final Ad ad) {
        super(activity);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_watermark_task);
        // The task explanation shows only in task mode.
        findViewById(R.id.txt_watermark_task).setVisibility(task ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.txt_ad_title)).setText(ad.getTitle());
        ((TextView) findViewById(R.id.txt_ad_text)).setText(ad.getText());
        findViewById(R.id.btn_ad_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task) {
                    // In task mode the dialog stays up, and the flag is stored before the ad
                    // opens.
                    WatermarkManager.markRemoved();
                } else {
                    // Outside task mode the dialog closes first, and then the ad opens.
                    dismiss();
                }
                ad.open(activity);
            }
        });
        findViewById(R.id.btn_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing never touches the watermark flag.
                dismiss();
            }
        });
    }
}
