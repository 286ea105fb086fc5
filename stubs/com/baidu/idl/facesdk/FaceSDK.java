// Stand-in for the native face-tracking SDK com.baidu.idl.facesdk: no real detector, see detect.
package com.baidu.idl.facesdk;

public class FaceSDK {

    public enum AlignMethodType { SDM_7PTS, CDNN }

    /** Landmarks as x, y fractions of the face box, in FaceInfo's order. */
    private static final float[] POINTS = {
        0.3f, 0.38f, 0.7f, 0.38f, 0.5f, 0.58f, 0.5f, 0.76f, 0.5f, 1f, 0.12f, 0.62f, 0.88f, 0.62f,
        // CDNN only: brows, mouth corners, nose bridge, forehead
        0.3f, 0.28f, 0.7f, 0.28f, 0.36f, 0.76f, 0.64f, 0.76f, 0.5f, 0.45f, 0.5f, 0.1f
    };

    /**
     * One face in a gray image (width x height): the box around the pixels far from the mean level,
     * with the landmarks at fixed places in it; null on a flat frame.
     */
    public static FaceInfo[] detect(byte[] gray, int width, int height, AlignMethodType type) {
        int n = width * height;
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += gray[i] & 0xff;
        }
        long mean = sum / n;
        int left = width;
        int top = height;
        int right = 0;
        int bottom = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs((gray[y * width + x] & 0xff) - mean) > 48) {
                    left = Math.min(left, x);
                    right = Math.max(right, x + 1);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y + 1);
                    count++;
                }
            }
        }
        if (count <= n / 100) {
            return null;
        }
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
}
