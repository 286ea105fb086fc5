/*
 * Holds the array it is given without copying it; when built by FaceDataStore.process, data holds
 * exactly width*height bytes.
 */
package com.velvitra.face;

/** A gray (luminance) image, one byte a pixel, row by row. */
public class ImageInfo {

    private final byte[] data;
    private final int width;
    private final int height;

    public ImageInfo(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
