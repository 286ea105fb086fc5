/*
 * Keeps its state in two preference flags. onResultSaved sets the saved flag. handleBackKey shows
 * a review prompt only when saved is set and asked is not, so the prompt appears at most once
 * while the preferences last. The caller should consume the back key when handleBackKey returns
 * true.
 */
package com.velvitra.app.activity.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.utils.PreferenceUtils;
import com.velvitra.utils.StoreUtils;

/** Asks once for a store review on the back key, after the user has saved a result. */
public class FeedbackManager {

    private static final String KEY_SAVED = "pref_feedback_saved";
    private static final String KEY_ASKED = "pref_feedback_asked";
    /**
     * Created eagerly. All state lives in preferences, so the instance holds no fields of its own.
     */
    private static final FeedbackManager instance = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return instance;
    }

    public void onResultSaved() {
        PreferenceUtils.putBoolean(KEY_SAVED, true);
    }

    /** True when it showed the prompt and so took the back key. */
    public boolean handleBackKey(final Activity activity) {
        if (!PreferenceUtils.getBoolean(KEY_SAVED, false) || PreferenceUtils.getBoolean(KEY_ASKED, false)) {
            return false;
        }
        // The flag is written before the dialog shows, so declining, dismissing or leaving the app
        // all count as asked.
        PreferenceUtils.putBoolean(KEY_ASKED, true);
        new AlertDialog.Builder(activity)
             .setMessage(R.string.feedback_msg)
             .setNegativeButton(R.string.feedback_no, null)
             .setPositiveButton(R.string.feedback_yes, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     // "Yes" opens the store page for this app's own package, with the referrer
                     // from StoreUtils.
                     StoreUtils.openStore(activity.getPackageName(), StoreUtils.getReferrer());
                 }
             })
             .show();
        return true;
    }
}
