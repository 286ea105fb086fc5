/*
 * Callback telling the face tracker which landmark alignment the loaded sticker requires.
 */
package com.velvitra.sticker.render;

/** The alignment the sticker needs changed: true for 7 points, false for CDNN. */
public interface AlignModeListener {

    void onAlignModeChanged(boolean sevenPoints);
}
