/*
 * Keeps the selected sticker and draws it for each face onto a bitmap the caller supplies. A
 * sticker is named by theme package and name, or by name alone for the app's own assets. Loading
 * is lazy: current() reads the sticker on whichever thread asks first, at most once per selection.
 * State shared between threads is guarded by this object's lock, and the align-mode listener hears
 * only changes in what the loaded sticker needs.
 */
package com.velvitra.sticker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.sticker.view.CameraGLSurfaceView;

/** Draws the current sticker on each face into the face-cover bitmap. */
public class StickerRenderer {

    private final Context context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private String pkg;
    private String name;
    private Sticker sticker;
    /** Read, or failed to be. */
    private boolean tried;
    private AlignModeListener alignModeListener;
    /**
     * Last mode reported; it is null until the first report, so the first loaded sticker always
     * reports.
     */
    private Boolean sevenPoints;

    /** Drawn on the CPU in preview coordinates; packaged stickers are in assets like the rest. */
    public StickerRenderer(Context ctx, String pkg, int width, String name, CameraGLSurfaceView view,
                           int previewHeight, int previewWidth, boolean packaged) {
        context = ctx;
        setSticker(pkg, name);
    }

    public void loadSticker(String name) {
        setSticker(null, name);
    }

    public void clearSticker() {
        setSticker(null, null);
    }

    public synchronized String getStickerName() {
        return name;
    }

    public synchronized String getStickerPackage() {
        return pkg;
    }

    public synchronized boolean isPackageReady() {
        // The app's own assets are always ready; a theme package is ready only once the loader has
        // read it.
        return pkg == null || StickerResourceLoader.getInstance().isPackageReady(pkg);
    }

    public void setPreviewSize(int previewHeight, int previewWidth) {
    }

    public void onResume() {
        current();
    }

    public synchronized void onPause() {
        sticker = null;
        // Resetting tried makes the next current() read the sticker again.
        tried = false;
    }

    public synchronized void release() {
        onPause();
        alignModeListener = null;
    }

    public synchronized void setAlignModeListener(AlignModeListener listener) {
        alignModeListener = listener;
        reportAlignMode();
    }

    public synchronized void setSticker(String pkg, String name) {
        this.pkg = pkg;
        this.name = name;
        onPause();
        // If the package is still loading, tried stays false, and each later draw retries until
        // the package is ready.
        current();
    }

    private synchronized Sticker current() {
        // A null name or "none" loads nothing; after a failed read tried stays true, so nothing
        // retries until setSticker or onPause.
        if (!tried && name != null && !"none".equals(name) && isPackageReady()) {
            tried = true;
            try {
                sticker = pkg != null ? StickerResourceLoader.getInstance().get(pkg, name)
                        : Sticker.read(context, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportAlignMode();
        }
        return sticker;
    }

    private void reportAlignMode() {
        // Boolean.valueOf(...).equals handles the null left when nothing was reported before.
        if (sticker != null && alignModeListener != null && !Boolean.valueOf(sticker.isSevenPoints()).equals(sevenPoints)) {
            sevenPoints = sticker.isSevenPoints();
            alignModeListener.onAlignModeChanged(sevenPoints);
        }
    }

    /** Each part at its landmark, turned with the eye line; mirrored faces (right eye left of the left) mirror it. */
    public void drawFaceCover(FaceInfo[] faces, Bitmap bitmap, int w, int h, boolean mirror) {
        // Erasing to transparent first leaves an empty cover when nothing gets drawn.
        bitmap.eraseColor(0);
        Sticker s = current();
        if (s == null || faces == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        for (FaceInfo face : faces) {
            float[] p = face.landmarks;
            float ex = p[2] - p[0];
            float ey = p[3] - p[1];
            boolean flip = ex < 0;
            // Example: landmark points (100, 200) and (200, 210) give ex 100, ey 10 and about 5.7
            // degrees; the same points swapped set flip, and negating both terms gives the same
            // angle.
            float degrees = (float) Math.toDegrees(flip ? Math.atan2(-ey, -ex) : Math.atan2(ey, ex));
            for (Sticker.Part part : s.parts) {
                int i = part.anchor * 2;
                // Anchors past the end of the landmark array are skipped.
                if (i + 1 >= p.length) {
                    continue;
                }
                // Half extents: scale 1.2 on a 200-wide face gives pw 120, and a 300x150 bitmap
                // then gives ph 60.
                float pw = part.scale * face.width / 2;
                float ph = pw * part.bitmap.getHeight() / part.bitmap.getWidth();
                float cx = part.dx * face.width;
                float cy = part.dy * face.width;
                canvas.save();
                // Offsets and size apply after translate, rotate and mirror, so they follow the
                // face's tilt and mirroring.
                canvas.translate(p[i], p[i + 1]);
                canvas.rotate(degrees);
                if (flip) {
                    canvas.scale(-1, 1);
                }
                canvas.drawBitmap(part.bitmap, null, new RectF(cx - pw, cy - ph, cx + pw, cy + ph), paint);
                canvas.restore();
            }
        }
    }
}
