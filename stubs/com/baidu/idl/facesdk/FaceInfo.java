/*
 * Stand-in for the face record of the face-tracking SDK (com.baidu.idl.facesdk, a native SDK not
 * available here): only the fields this app reads.
 */
package com.baidu.idl.facesdk;

public class FaceInfo {
    /**
     * x, y pairs: 0 left eye, 1 right eye, 2 nose tip, 3 mouth centre, 4 chin, 5 left cheek,
     * 6 right cheek; CDNN gives more points after these.
     */
    public float[] landmarks;
    /** Face box centre and width. */
    public float centerX;
    public float centerY;
    public float width;
}
