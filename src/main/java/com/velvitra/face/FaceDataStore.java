package com.velvitra.face;

import com.baidu.idl.facesdk.FaceInfo;

// SKELETON
public class FaceDataStore {
    public void setup(int previewHeight, int previewWidth, int sensorHeight, int sensorWidth, boolean front) { }
    public ImageInfo process(byte[] data, boolean flag) { return new ImageInfo(); }
    public void setFaceInfos(FaceInfo[] faces) { }
}
