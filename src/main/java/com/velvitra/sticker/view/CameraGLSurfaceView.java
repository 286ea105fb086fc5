package com.velvitra.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.baidu.idl.facesdk.FaceInfo;
import com.velvitra.filter.FilterChangeListener;
import com.velvitra.filter.core.BaseFilter;
import com.velvitra.record.VideoEncoder;

// SKELETON
public class CameraGLSurfaceView extends GLSurfaceView {
    public CameraGLSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void initRenderer() { }
    public void setSurfaceListener(SurfaceListener listener) { }
    public void setFilterChangeListener(FilterChangeListener listener) { }
    public void setFilter(BaseFilter filter) { }
    public void setIsBeauty(boolean beauty) { }
    public void setMirror(boolean mirror) { }
    public void setPreviewSize(int width, int height) { }
    public void setFaceInfos(FaceInfo[] faces) { }
    public void setFaceCoverBitmap(Bitmap bitmap) { }
    public void setCameraOpenStatus(boolean open) { }
    public Bitmap capturePhoto() { return null; }
    public void setVideoEncoder(VideoEncoder encoder) { }
    public void setCamera(Camera camera) { }

    public interface SurfaceListener {
    }
}
