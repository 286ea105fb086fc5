package com.velvitra.sticker.render;

/**
 * Told when the face alignment that the current sticker needs changes.
 */
public interface AlignModeListener {

    /**
     * @param sevenPoints true for the 7-point method, false for CDNN
     */
    void onAlignModeChanged(boolean sevenPoints);
}
