package com.velvitra.sticker.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.sticker.view.CameraGLSurfaceView;

import java.io.File;

/**
 * Draws the current sticker's images on each face into the face-cover bitmap. The sticker is
 * read on first use: from the app's assets, a downloaded copy (packaged stickers) or an
 * installed theme package (through StickerResourceLoader, once that package is loaded).
 */
public class StickerRenderer {

    private final Context context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private String pkg;
    private String name;
    private boolean packaged;
    private Sticker sticker;
    /** True once the current sticker was read, or failed to be. */
    private boolean tried;
    private AlignModeListener alignModeListener;
    /** The alignment last reported, null before the first report. */
    private Boolean sevenPoints;

    /**
     * The face cover is drawn on the CPU in preview coordinates, so width, view and the preview
     * size are not needed.
     */
    public StickerRenderer(Context ctx, String pkg, int width, String name, CameraGLSurfaceView view,
                           int previewHeight, int previewWidth, boolean packaged) {
        this.context = ctx;
        select(pkg, name, packaged);
    }

    /** A sticker of the app's assets (pkg null) or of an installed theme package. */
    public void setSticker(String pkg, String name) {
        select(pkg, name, false);
    }

    /** A packaged sticker: downloaded into files/stickers/name, else shipped in assets. */
    public void loadSticker(String name) {
        select(null, name, true);
    }

    public void clearSticker() {
        select(null, null, false);
    }

    public synchronized String getStickerName() {
        return name;
    }

    public synchronized String getStickerPackage() {
        return pkg;
    }

    public synchronized boolean isPackageReady() {
        return pkg == null || StickerResourceLoader.getInstance().isPackageReady(pkg);
    }

    /** Points arrive in preview coordinates, the bitmap's own, so nothing is kept. */
    public void setPreviewSize(int previewHeight, int previewWidth) {
    }

    public void onResume() {
        current();
    }

    /** Drops the sticker's images; the next draw reads them again. */
    public synchronized void onPause() {
        sticker = null;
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

    private synchronized void select(String pkg, String name, boolean packaged) {
        this.pkg = pkg;
        this.name = name;
        this.packaged = packaged;
        onPause();
        current();
    }

    /** The current sticker, null for none, a missing one or one whose package is not ready. */
    private synchronized Sticker current() {
        if (!tried && name != null && !"none".equals(name) && isPackageReady()) {
            tried = true;
            try {
                if (pkg != null) {
                    sticker = StickerResourceLoader.getInstance().get(pkg, name);
                } else {
                    File dir = new File(context.getFilesDir(), "stickers/" + name);
                    sticker = Sticker.read(context, null, context.getAssets(), packaged && dir.isDirectory() ? dir : null, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportAlignMode();
        }
        return sticker;
    }

    private void reportAlignMode() {
        if (sticker != null && alignModeListener != null
            && (sevenPoints == null || sevenPoints != sticker.isSevenPoints())) {
            sevenPoints = sticker.isSevenPoints();
            alignModeListener.onAlignModeChanged(sevenPoints);
        }
    }

    /**
     * Draws each part at its landmark, turned with the eye line. Mirrored points (right eye left
     * of the left eye) mirror the images too, so mirror itself is not needed.
     */
    public void drawFaceCover(FaceInfo[] faces, Bitmap bitmap, int w, int h, boolean mirror) {
        bitmap.eraseColor(Color.TRANSPARENT);
        Sticker s = current();
        if (s == null || faces == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        for (FaceInfo face : faces) {
            float[] p = face == null ? null : face.landmarks;
            if (p == null || p.length < 4) {
                continue;
            }
            float ex = p[2] - p[0];
            float ey = p[3] - p[1];
            boolean flip = ex < 0;
            float degrees = (float) Math.toDegrees(flip ? Math.atan2(-ey, -ex) : Math.atan2(ey, ex));
            for (Sticker.Part part : s.parts) {
                if (part.anchor * 2 + 1 >= p.length) {
                    continue;
                }
                float pw = part.scale * face.width;
                float ph = pw * part.bitmap.getHeight() / part.bitmap.getWidth();
                float cx = part.dx * face.width;
                float cy = part.dy * face.width;
                canvas.save();
                canvas.translate(p[part.anchor * 2], p[part.anchor * 2 + 1]);
                canvas.rotate(degrees);
                if (flip) {
                    canvas.scale(-1, 1);
                }
                rect.set(cx - pw / 2, cy - ph / 2, cx + pw / 2, cy + ph / 2);
                canvas.drawBitmap(part.bitmap, null, rect, paint);
                canvas.restore();
            }
        }
    }
}
