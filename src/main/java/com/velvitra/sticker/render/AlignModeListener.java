package com.velvitra.sticker.render;

/** Told when the face alignment the sticker needs changes: true for 7 points, false for CDNN. */
public interface AlignModeListener {

    void onAlignModeChanged(boolean sevenPoints);
}
