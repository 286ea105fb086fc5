package com.velvitra.app.activity.feedback;

import android.app.Activity;

// SKELETON
public class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();
    public static FeedbackManager getInstance() { return INSTANCE; }
    public void onResultSaved() { }
    public boolean handleBackKey(Activity activity) { return false; }
}
