/*
 * Turns touches on a shutter view into photo and video commands for a RecordListener, and draws
 * its own video-mode red dot or stop square. The recordable flag picks photo or video mode. In
 * video mode, each finished tap flips the recording flag and redraws. The recording length comes
 * from the touch events' own timestamps, not from a clock read.
 */
package com.velvitra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** Shutter: a tap takes a photo, or in video mode starts a recording and the next tap stops it. */
public class RecordButton2 extends ImageView {

    public interface RecordListener {
        void onTakePhoto();

        void startVideoRecording();

        void stopVideoRecording(long duration);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecordListener listener;
    private Drawable takePhotoDrawable;
    /**
     * True means video mode. It is set through setRecordable, which also swaps the drawable.
     */
    private boolean recordable;
    private boolean touchable = true;
    private boolean recording;
    /**
     * The event time, in ms, of the tap that started the current recording.
     */
    private long startTime;

    public RecordButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
        // Video mode draws its own red dot.
        setImageDrawable(recordable ? null : takePhotoDrawable);
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** Back to idle without telling the listener. */
    public void reset() {
        // startTime is kept, because the next start tap overwrites it.
        recording = false;
        invalidate();
    }

    public void setTakePhotoDrawable(Drawable drawable) {
        // Kept so that setRecordable(false) can put it back after video mode cleared it.
        takePhotoDrawable = drawable;
        if (!recordable) {
            setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            // Returning false leaves the whole gesture to the views below and to the parent.
            return false;
        }
        // Only the release acts. Returning true for ACTION_DOWN is what makes the view receive the
        // later ACTION_UP.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long time = event.getEventTime();
            if (!recordable) {
                listener.onTakePhoto();
            } else if (!recording) {
                listener.startVideoRecording();
                recording = true;
                startTime = time;
            } else {
                // The flag is cleared before the listener runs, so anything the listener reads or
                // draws sees the idle state.
                recording = false;
                // Example: taps with event times 2000 and 5000 give stopVideoRecording(3000).
                listener.stopVideoRecording(time - startTime);
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recordable) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Example: a 100×80 view gives centre (50, 40) and r = 24, which means a 48-px dot or
            // a 24-px stop square.
            float r = Math.min(cx, cy) * 0.6f;
            // A dot while idle, a square while recording.
            if (recording) {
                canvas.drawRect(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2, paint);
            } else {
                canvas.drawCircle(cx, cy, r, paint);
            }
        }
    }
}
