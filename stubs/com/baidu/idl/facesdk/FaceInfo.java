// Stand-in for the face record of the face-tracking SDK com.baidu.idl.facesdk: the fields this app reads.
package com.baidu.idl.facesdk;

public class FaceInfo {
    /** x, y pairs: left eye, right eye, nose tip, mouth centre, chin, left cheek, right cheek, more for CDNN. */
    public float[] landmarks;
    /** Face box centre and width. */
    public float centerX;
    public float centerY;
    public float width;
}
