/*
 * Stand-in for the face-tracking SDK (com.baidu.idl.facesdk, a native SDK not available here).
 * It is no real face detector: it finds at most one "face", the box around the pixels that differ
 * clearly from the frame's background level, and puts the landmarks at fixed places in that box.
 */
package com.baidu.idl.facesdk;

public class FaceSDK {

    public enum AlignMethodType { SDM_7PTS, CDNN }

    /** Gray levels a pixel must differ from the background by to count as face. */
    private static final int THRESHOLD = 48;

    /** Landmarks as x, y fractions of the face box; the first 7 are the contract's points. */
    private static final float[] POINTS = {
        0.3f, 0.38f, 0.7f, 0.38f, 0.5f, 0.58f, 0.5f, 0.76f, 0.5f, 1f, 0.12f, 0.62f, 0.88f, 0.62f,
        // CDNN only: brows, mouth corners, nose bridge, forehead
        0.3f, 0.28f, 0.7f, 0.28f, 0.36f, 0.76f, 0.64f, 0.76f, 0.5f, 0.45f, 0.5f, 0.1f
    };

    /**
     * One face found in a gray image (width x height), or null when there is none.
     */
    public static FaceInfo[] detect(byte[] gray, int width, int height, AlignMethodType type) {
        int n = width * height;
        // The background level is the median gray level.
        int[] histogram = new int[256];
        for (int i = 0; i < n; i++) {
            histogram[gray[i] & 0xff]++;
        }
        int background = 0;
        for (int sum = 0; sum + histogram[background] <= n / 2; background++) {
            sum += histogram[background];
        }
        int[] columns = new int[width];
        int[] rows = new int[height];
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs((gray[y * width + x] & 0xff) - background) > THRESHOLD) {
                    columns[x]++;
                    rows[y]++;
                    count++;
                }
            }
        }
        if (count <= n / 100) {
            return null;
        }
        // The box holds the middle 96% of those pixels both ways, so stray pixels don't widen it.
        int left = edge(columns, count, 1);
        int right = edge(columns, count, -1) + 1;
        int top = edge(rows, count, 1);
        int bottom = edge(rows, count, -1) + 1;
        FaceInfo face = new FaceInfo();
        face.width = right - left;
        face.centerX = (left + right) / 2f;
        face.centerY = (top + bottom) / 2f;
        face.landmarks = new float[type == AlignMethodType.CDNN ? POINTS.length : 14];
        for (int i = 0; i < face.landmarks.length; i += 2) {
            face.landmarks[i] = left + POINTS[i] * (right - left);
            face.landmarks[i + 1] = top + POINTS[i + 1] * (bottom - top);
        }
        return new FaceInfo[] {face};
    }

    /** The index where the counts, summed from one end (step 1: start, -1: end), pass 2%. */
    private static int edge(int[] counts, int total, int step) {
        int i = step > 0 ? 0 : counts.length - 1;
        for (int sum = counts[i]; sum <= total / 50; sum += counts[i]) {
            i += step;
        }
        return i;
    }
}
