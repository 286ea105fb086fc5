package com.velvitra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON
public class RecordButton2 extends ImageView {
    public RecordButton2(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setListener(RecordListener listener) { }
    public void setRecordable(boolean recordable) { }
    public void setTouchable(boolean touchable) { }
    public void reset() { }
    public void setTakePhotoDrawable(Drawable drawable) { setImageDrawable(drawable); }

    public interface RecordListener {
        void onTakePhoto();
        void startVideoRecording();
        void stopVideoRecording(long duration);
    }
}
