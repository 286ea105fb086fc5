package com.velvitra.sticker.render;

// SKELETON
public interface AlignModeListener {
    void onAlignModeChanged(boolean result);
}
