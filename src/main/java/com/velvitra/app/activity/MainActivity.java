/*
 * Runs the camera screen: opens the camera, detects faces in preview frames, draws stickers and
 * filters over the preview, takes photos and videos, shows the result for saving or sharing, and
 * drives several ad dialogs. Frames flow from onPreviewFrame into pendingFrame; faceDetectLoop
 * calls this activity's onLoop, which takes that frame and fills faceInfos through faceDataStore
 * and faceAligner. renderLoop's renderListener reads faceInfos, has stickerRenderer draw a face
 * cover bitmap and hands it to cameraView, or captures a photo when takePhotoPending is set. The
 * camera is opened by resumeDetection, which onResume calls only once waitingForAd has been
 * cleared by onAdFinished, and closed by pauseDetection. Switching aspect ratio closes and reopens
 * the camera, and the next onCameraOpened lays the screen out again.
 */
package com.velvitra.app.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.velvitra.ad.core.Ad;
import com.velvitra.ad.core.AdError;
import com.velvitra.ad.core.AdListener;
import com.velvitra.ad.core.AdManager;
import com.velvitra.ad.core.egg.EggAdManager;
import com.velvitra.app.AppPaths;
import com.velvitra.app.VelviTraApp;
import com.velvitra.app.activity.feedback.FeedbackManager;
import com.velvitra.app.adapter.AdapterCache;
import com.velvitra.app.adapter.CategoryPagerAdapter;
import com.velvitra.app.adapter.CategoryTabAdapter;
import com.velvitra.app.adapter.FilterAdapter;
import com.velvitra.app.adapter.StickerListAdapter;
import com.velvitra.app.adapter.StickerSelector;
import com.velvitra.camera.AspectRatio;
import com.velvitra.camera.CameraManager;
import com.velvitra.camera.CameraSession;
import com.velvitra.camera.FocusIndicator;
import com.velvitra.camera.FrameLoop;
import com.velvitra.camera.face.FaceAligner;
import com.velvitra.camera.face.OrientationSensor;
import com.velvitra.face.FaceDataStore;
import com.velvitra.face.ImageInfo;
import com.velvitra.filter.FilterChangeListener;
import com.velvitra.filter.core.BaseFilter;
import com.velvitra.filter.core.FilterFactory;
import com.velvitra.frame.CameraFrame;
import com.velvitra.network.JsonValidator;
import com.velvitra.network.client.RequestManager;
import com.velvitra.network.entity.StickerCategoryEntity;
import com.velvitra.network.entity.StickerDetailEntity;
import com.velvitra.network.entity.ThemeStickerEntity;
import com.velvitra.record.AudioEncoder;
import com.velvitra.record.MediaEncoder;
import com.velvitra.record.VideoEncoder;
import com.velvitra.record.VideoRecorder;
import com.velvitra.stats.EventTracker;
import com.velvitra.sticker.imageloader.StickerImageLoader;
import com.velvitra.sticker.render.AlignModeListener;
import com.velvitra.sticker.render.StickerRenderer;
import com.velvitra.sticker.render.StickerResourceLoader;
import com.velvitra.sticker.view.CameraGLSurfaceView;
import com.velvitra.utils.BitmapUtils;
import com.velvitra.utils.DimensionUtils;
import com.velvitra.utils.FileUtils;
import com.velvitra.utils.JsonUtils;
import com.velvitra.utils.PreferenceUtils;
import com.velvitra.utils.StoreUtils;
import com.velvitra.utils.ThemeStickerUtils;
import com.velvitra.utils.ThreadPool;
import com.velvitra.utils.ToastUtils;
import com.velvitra.view.HorizontalListView;
import com.velvitra.view.LightImageButton;
import com.velvitra.view.RecordButton2;
import com.velvitra.watermark.CongratulationsDialog;
import com.velvitra.watermark.WatermarkManager;
import com.velvitra.watermark.WatermarkTaskDialog;
import com.google.gson.reflect.TypeToken;
import com.zig.A;
import com.zig.ZikZak;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the listener for ads, sticker selection, camera state and preview frames, the
 * face-detection loop, filter changes from cameraView, the GL surface and the record button, so
 * most methods below are called by those objects rather than by the activity lifecycle.
 */
public class MainActivity extends BaseActivity implements AdListener,
                                                          StickerSelector.OnStickerSelectedListener,
                                                          CameraSession.StateCallback,
                                                          CameraSession.PreviewCallback,
                                                          FrameLoop.Callback,
                                                          FilterChangeListener,
                                                          CameraGLSurfaceView.SurfaceListener,
                                                          RecordButton2.RecordListener {

    /**
     * The newest preview frame only. The preview callback swaps it and the detection loop takes it,
     * each under pendingFrameLock; a pause clears it on the UI thread, hence volatile.
     */
    private volatile CameraFrame     pendingFrame;
    /**
     * Held only around the swap in onPreviewFrame and the take in onLoop, not across face
     * detection, so the camera callback is never blocked by a slow detection pass.
     */
    private final Object             pendingFrameLock = new Object();
    /**
     * Home ad entry; a click builds homeAdDialog on first use, shows it and then asks homeAd to
     * load.
     */
    @BindView(R.id.img_ad)
    GifImageView    mBtnAd;
    /**
     * 相机SurfaceView, 用于渲染预览帧
     */
    private          CameraGLSurfaceView cameraView;

    @BindView(R.id.top_toolbar)
    ViewGroup mTopToolbar;

    @BindView(R.id.bottom_toolbar)
    ViewGroup mBottomToolbar;

    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;

    @BindView(R.id.img_back)
    ImageButton mBtnBack;

    @BindView(R.id.img_camera_switch)
    ImageButton mBtnCameraSwitch;

    @BindView(R.id.filter_listview)
    RecyclerView mFilterListView;

    /**
     * 拍照/录像按钮
     */
    @BindView(R.id.btn_record)
    RecordButton2 mBtnRecord;

    /**
     * 按钮滤镜
     */
    @BindView(R.id.img_filter)
    ImageButton   mBtnFilter;

    /**
     * 按钮美颜
     */
    @BindView(R.id.img_beauty)
    ImageButton   mBtnBeauty;
    /**
     * Starts on; switchBeautyFilter flips it, pushes it to cameraView and, with the current ratio,
     * picks the beauty button icon.
     */
    private boolean        beautyOn            = true;

    /**
     * 按钮切换预览比例
     */
    @BindView(R.id.img_aspect_ratio)
    ImageButton   mBtnAspectRatio;

    /**
     * 贴纸商城按钮
     */
    @BindView(R.id.img_sticker_store)
    ImageButton   mBtnStickerStore;

    /**
     * Second store entry, bound to the no-argument gotoStickerStore, which the image-button
     * handler also calls.
     */
    @BindView(R.id.btn_sticker_store)
    ImageButton   mStickerStore;
    /**
     * 贴纸打开更多商城按钮
     */
    @BindView(R.id.img_more)
    ImageView     mStickerMore;

    /**
     * Shown in the main package while the key_show_red_dot preference is true (default true);
     * opening the store writes false and hides it.
     */
    @BindView(R.id.img_red_dot)
    ImageView mRedDot;

    /**
     * 拍摄模式选择 photo/video
     */
    @BindView(R.id.cb_shot_mode)
    CheckBox      shotModeCb;
    /**
     * 贴纸列表容器
     */
    @BindView(R.id.layout_sticker_list)
    View          stickerListContainer;

    /**
     * Visible only while a recording is under way; startVideoRecording shows it and cancelShot and
     * stopVideoRecording hide it.
     */
    @BindView(R.id.btn_cancel_shot)
    LightImageButton cancelShotBtn;


    /**
     * 底部滤镜列表所在区域
     */
    @BindView(R.id.layout_filter)
    View          filterContainer;

    /**
     * Fades a filter name in and out through showFilterName; its top margin is set per ratio in
     * applyAspectRatio.
     */
    @BindView(R.id.txt_filter_name)
    TextView      filterNameTipsTxt;

    /**
     * 贴纸列表控件
     */
    @BindView(R.id.stickers_listview)
    HorizontalListView mStickerListView;

    /**
     * Category pages; the tab strip below shares stickerCategories, a tab click moves the pager
     * and a page change moves the tab highlight.
     */
    @BindView(R.id.vp_category)
    ViewPager vpCategory;

    @BindView(R.id.hlv_category)
    HorizontalListView hlvStickerCategory;

    /**
     * Ratio in use, picked from aspectRatioNames by aspectRatioIndex modulo the array length; null
     * until onCameraOpened or switchAspectRatio sets it, and it decides the filter button and
     * preview layouts.
     */
    private AspectRatio aspectRatio;

    /**
     * Container handed to EggAdManager in onCreate.
     */
    @BindView(R.id.layout_egg_ad)
    ViewGroup eggAdsLayout;

    /**
     * 贴纸列表数据
     */
    private List<StickerListAdapter.Item> stickerItems;

    /**
     * Filled by loadStickerCategories, which runs only in the main package, so it stays null
     * otherwise.
     */
    private List<StickerCategoryEntity> stickerCategories;

    /**
     * 相机管理器
     */
    private CameraManager cameraManager;
    /**
     * Links the sticker list adapter and the category pages to this activity's
     * OnStickerSelectedListener callbacks.
     */
    private StickerSelector       stickerSelector;
    /**
     * 滤镜列表adapter
     */
    private FilterAdapter           filterAdapter;
    private StickerListAdapter stickerAdapter;
    private CategoryPagerAdapter             categoryPagerAdapter;
    private CategoryTabAdapter categoryTabAdapter;

    /**
     * 人脸数据回调
     */
    private FrameLoop.Callback                       renderListener = new FrameLoop.Callback() {
        @Override
        public void onLoop(FrameLoop loop) {
            if (previewHeight != 0) {
                // Creates the renderer on the first pass if onCameraOpened has not yet done so;
                // later calls return at once.
                initStickerRenderer();
                // A fresh ARGB_8888 bitmap of the preview size is made on each pass; for a 720 by
                // 1280 preview that is 720 * 1280 * 4 = 3,686,400 bytes.
                faceCoverBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
                // Draws from faceInfos as last written by the detection loop; after clearFaceInfo
                // that value is null.
                stickerRenderer.drawFaceCover(faceInfos, faceCoverBitmap, previewWidth, previewHeight, true);
                // takePhotoPending is set on the UI thread by onTakePhoto and cleared here, so one
                // tap yields one capture; while a capture is pending the cover is not pushed to
                // the view.
                if (takePhotoPending) {
                    takePhotoPending = false;
                    // The capture happens on this loop's thread, and the bitmap is then posted to
                    // the UI thread because showPhotoPreview changes views.
                    final Bitmap photo = cameraView.capturePhoto();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPhotoPreview(photo);
                        }
                    });
                } else {
                    if (faceCoverBitmap != null) {
                        cameraView.setFaceCoverBitmap(faceCoverBitmap);
                    }
                    // Face data and cover go to the view first, then requestRender asks it to draw
                    // a frame with them.
                    cameraView.setFaceInfos(faceInfos);
                    cameraView.requestRender();
                }
            }
        }
    };

    /**
     * 定时刷新贴纸包的轮询
     */
    private FrameLoop.Callback                       stickerRefreshListener = new FrameLoop.Callback() {
        @Override
        public void onLoop(FrameLoop loop) {
            if (previewHeight != 0 && stickerRenderer != null && !stickerRenderer.isPackageReady()) {
                StickerResourceLoader.getInstance().refresh(stickerRenderer.getStickerPackage());
            }
        }
    };

    /**
     * 人脸检测线程
     */
    private FrameLoop                         faceDetectLoop;

    /**
     * 渲染循环
     */
    private FrameLoop                         renderLoop;
    /**
     * 贴纸刷新线程，检查是否有新的可用的贴纸
     */
    private FrameLoop                         stickerRefreshLoop;

    /**
     * Written by the detection loop inside a lock on MainActivity.this and read by the render
     * loop; clearFaceInfo sets it to null on pause, resume and ratio change.
     */
    private FaceInfo[]         faceInfos;
    /**
     * 贴纸渲染器
     */
    private volatile StickerRenderer stickerRenderer;
    /**
     * 人脸区域渲染的bitmap
     */
    private Bitmap             faceCoverBitmap;

    /**
     * 人脸关键点转换类
     */
    private FaceAligner faceAligner;
    /**
     * 人脸关键点坐标转换类
     */
    private FaceDataStore faceDataStore = new FaceDataStore();
    /***
     * 标记是否开启预览, true: 开启预览, false: 未开启预览
     */
    private boolean          previewStarted        = false;
    /**
     * 标记是否需要拍照, true: 拍照, false: 无效
     */
    private boolean          takePhotoPending      = false;
    /**
     * 人脸检测Surface宽高, 与预览尺寸相同
     */
    private int              previewWidth;
    /**
     * Both stay 0 until onCameraOpened; renderListener and stickerRefreshListener test the height
     * to know the camera has opened.
     */
    private int              previewHeight;
    /**
     * 图片传感器宽高
     */
    private int              sensorHeight;
    /**
     * Passed, with the preview size, to faceDataStore.setup.
     */
    private int              sensorWidth;

    private FocusIndicator         focusView;
    /**
     * At most one delayed focus is pending; focusAt removes the previous task before posting a new
     * one.
     */
    private Runnable                 pendingFocusTask;

    /**
     * 预览页
     */
    private View             previewLayout;
    /**
     * 预览图片
     */
    private ImageView        photoPreview;

    /**
     * Output path of the last kept recording, read when the video result is saved.
     */
    private String           videoPath;
    private VideoView        videoPreview;
    private ImageView        cancelPreviewBtn;
    private ImageView        saveResultBtn;
    private String[]         aspectRatioNames;
    /**
     * Only increases; the current ratio is aspectRatioNames[index % length], so with three names
     * an index of 4 selects names[1].
     */
    private int              aspectRatioIndex           = 0;
    /**
     * Starts true, so onResume does not open the camera until onAdFinished clears it and opens the
     * camera itself.
     */
    private boolean               waitingForAd                       = true;
    /**
     * Starts true so the first onStart cannot see a change from not removed to removed and show
     * the congratulations dialog.
     */
    private boolean               watermarkRemoved                   = true;
    /**
     * The activity itself, kept for anonymous listeners that build dialogs.
     */
    private Activity              activity;

    /**
     * Non-null while a recording exists; stop, cancel, back and ratio switch release it or set it
     * to null.
     */
    private VideoRecorder videoRecorder;
    private EggAdManager    eggAdManager;
    private OrientationSensor     orientationSensor;
    private ImageView             watermarkIcon;

    /**
     * Both dialogs are built on first use and shown again on later calls.
     */
    private AlertDialog mainPackDialog;
    private AlertDialog guideDialog;
    private ImageView                 gotoGpBtn;
    private View                      guideCloseView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZikZak.init(this);
        A.f(this);
        activity = this;
        setContentView(R.layout.activity_main);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);

        // Looked up by hand rather than bound, and needed before initViews runs.
        cameraView = findViewById(R.id.face_camera_preview);
        initViews();

        cameraManager = new CameraManager(this, cameraView);
        cameraManager.setStateCallback(this);
        cameraManager.setPreviewCallback(this);

        // The face-detection loop calls back into this activity's onLoop; the other two loops use
        // the listener fields above.
        faceDetectLoop = new FrameLoop(this);
        renderLoop = new FrameLoop(renderListener);
        renderLoop.setFps(12);

        stickerRefreshLoop = new FrameLoop(stickerRefreshListener);
        stickerRefreshLoop.setFps(12);

        faceAligner = new FaceAligner(this.getApplicationContext());

        cameraView.initRenderer();
        cameraView.setSurfaceListener(this);
        cameraView.setFilterChangeListener(this);

        focusView = new FocusIndicator(findViewById(R.id.focus_iv));
        // Taps focus the camera; y is shifted by the view's top edge, matching the centre focus in
        // onCameraOpened, so a tap at y 100 in a view whose top is 48 becomes 148. Returning false
        // leaves the event for other handlers.
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                y += cameraView.getTop();
                focusAt(x, y);
                return false;
            }

        });
        orientationSensor = OrientationSensor.getInstance();

        // The back button is hidden unless this is the main package.
        if (!VelviTraApp.isMainPackage()) {
            mBtnBack.setVisibility(View.GONE);
        }

        eggAdManager = new EggAdManager(this, eggAdsLayout);

        // Every ad uses this activity as its listener, so onAdLoaded and onAdClicked tell them
        // apart by reference.
        resultQuitAd = AdManager.getInstance().getAd(138951);
        resultQuitAd.setAdListener(this);

        homeAd = AdManager.getInstance().getAd(138548);
        homeAd.setAdListener(this);

        // The dialog is built once and reused; homeAd.load is called after showing it.
        mBtnAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("Operation", "Action_Ad_HomeIntersti_EntryClick");
                if (homeAdDialog == null) {
                    homeAdDialog = new WatermarkTaskDialog(activity, false, homeAd);
                }
                homeAdDialog.show();
                EventTracker.track("Operation", "Action_Ad_HomeIntersti_Show");
                homeAd.load();
            }
        });

        // Only this ad is given init here; its onAdLoaded sets adReady, which showWatermarkDialog
        // checks.
        watermarkAd = AdManager.getInstance().getAd(138558);
        watermarkAd.setAdListener(this);
        watermarkAd.init();
    }

    // Resume process
    @Override
    protected void onResume() {
        orientationSensor.enable();
        clearFaceInfo();
        super.onResume();
        if (stickerRenderer != null) {
            stickerRenderer.onResume();
        }

        if (!waitingForAd) {
            resumeDetection();
        }

        homeAd.load();

        if (eggAdManager != null) {
            eggAdManager.resume();
        }
        if (watermarkAd != null) {
            watermarkAd.load();
        }
    }

    private WatermarkTaskDialog watermarkAdDialog;
    private WatermarkTaskDialog resultQuitAdDialog;

    private Ad resultQuitAd;
    /**
     * Count and time of result-quit ad shows, persisted to preferences in onAdLoaded; currentTime
     * is stamped by checkResultQuitAd and copied into resultQuitAdTime when that ad loads.
     */
    private int                resultQuitAdCount = 0;
    private long     resultQuitAdTime  = 0;
    private long     currentTime       = 0;
    /**
     * The 20-minute and one-day spans of checkResultQuitAd.
     */
    private final long resultQuitAdInterval      = 1200000L;
    private final long resultQuitAdResetInterval = 86400000L;

    private Ad homeAd;
    private WatermarkTaskDialog                            homeAdDialog;

    private Ad watermarkAd;

    @Override
    protected void onStart() {
        super.onStart();
        boolean watermarkRemovedBefore = watermarkRemoved;
        watermarkRemoved = WatermarkManager.isRemoved();
        // watermarkIcon is null until the preview stub has been inflated.
        if (watermarkRemoved && watermarkIcon != null) {
            watermarkIcon.setVisibility(View.INVISIBLE);
        }

        if (!watermarkRemovedBefore && watermarkRemoved) {
            if (watermarkAdDialog != null) {
                watermarkAdDialog.dismiss();
            }
            CongratulationsDialog dialog = new CongratulationsDialog(MainActivity.this);
            dialog.show();
        }
    }

    // Pause process
    @Override
    protected void onPause() {
        super.onPause();
        orientationSensor.disable();
        pauseDetection();
        cancelShot(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAll();

        RequestManager.getInstance().cancelAll();
        if (homeAd != null) {
            homeAd.destroy();
        }

        if (resultQuitAd != null) {
            resultQuitAd.destroy();
        }

        if (eggAdManager != null) {
            eggAdManager.destroy();
        }

        if (watermarkAd != null) {
            watermarkAd.destroy();
        }
        AdapterCache.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {
            EventTracker.track("Operation", "Action_ResultBack");
            checkResultQuitAd();
        }
    }

    /**
     * Opens the camera with its current id, so a front or back choice survives a pause, then
     * resumes all three loops; called from onResume, onAdFinished and switchAspectRatio.
     */
    public void resumeDetection() {
        cameraManager.openCamera(cameraManager.getCameraId());
        faceDetectLoop.resume();
        renderLoop.resume();
        stickerRefreshLoop.resume();
    }

    /**
     * Loops pause first, then the view is told the camera is closed, the renderer pauses, the
     * camera closes and the sticker and image caches are emptied.
     */
    public void pauseDetection() {
        faceDetectLoop.pause();
        renderLoop.pause();
        stickerRefreshLoop.pause();
        cameraView.setCameraOpenStatus(false);
        if (stickerRenderer != null) {
            stickerRenderer.onPause();
        }
        cameraManager.closeCamera();
        StickerResourceLoader.getInstance().clear();
        StickerImageLoader.getInstance(VelviTraApp.getContext()).clearMemoryCache();
        clearFaceInfo();
    }

    /**
     * Faces are dropped at once; the pending frame is dropped on the UI thread by clearFrameTask.
     */
    private void clearFaceInfo() {
        faceInfos = null;
        runOnUiThread(clearFrameTask);
    }

    /**
     * Pauses through pauseDetection, then releases the camera, ends the three loops for good and
     * releases the renderer.
     */
    public void releaseAll() {
        pauseDetection();
        cameraManager.release();
        faceDetectLoop.quit();
        renderLoop.quit();
        stickerRefreshLoop.quit();
        if (stickerRenderer != null) {
            stickerRenderer.release();
        }
        StickerResourceLoader.getInstance().clear();
    }

    @Override
    public void onCameraOpened(final CameraSession previewInfo) {
        previewHeight = previewInfo.getPreviewHeight();
        previewWidth = previewInfo.getPreviewWidth();
        sensorWidth = previewInfo.getSensorWidth();
        sensorHeight = previewInfo.getSensorHeight();
        aspectRatioNames = AspectRatio.names();
        if (aspectRatioNames != null && aspectRatioNames.length > 0) {
            // Picks the ratio by index modulo the name count, as switchAspectRatio does.
            aspectRatio = AspectRatio.fromName(aspectRatioNames[aspectRatioIndex % aspectRatioNames.length]);
        }
        //保留之前实例
        if (faceDataStore == null) {
            faceDataStore = new FaceDataStore();
        }
        // Sizes are passed height first; the last argument is true when camera id 0 is open.
        faceDataStore.setup(previewHeight, previewWidth, sensorHeight,
             sensorWidth, previewInfo.getCameraId() == 0);
        cameraView.setPreviewSize(previewWidth, previewHeight);
        if (!previewStarted) {
            previewStarted = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyAspectRatio(previewInfo.getAspectRatio());
                    // The ratio button appears only when more than one ratio is available.
                    if (aspectRatioNames.length > 1) {
                        mBtnAspectRatio.setVisibility(View.VISIBLE);
                    }
                }
            });

            if (stickerRenderer != null) {
                stickerRenderer.setPreviewSize(previewHeight, previewWidth);
            }
        }

        // After 150 ms the ratio button, disabled by switchAspectRatio, is enabled again and the
        // view is told the camera is open.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnAspectRatio.setEnabled(true);
                    }
                });
                cameraView.setCameraOpenStatus(true);
            }
        }, 150L);
        initStickerRenderer();
        // After 800 ms focus at the view centre; focusAt does nothing unless the preview has
        // started and the camera is open.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusAt(cameraView.getWidth() / 2, cameraView.getHeight() / 2 + cameraView.getTop());
            }
        }, 800);
        // The record button accepts touches only after a successful open; onCameraError turns that
        // off.
        mBtnRecord.setTouchable(true);
    }

    @Override
    public void onCameraError(CameraSession previewInfo, int result, Object object) {
        mBtnRecord.setTouchable(false);
    }

    @Override
    public void onPreviewFrame(final CameraFrame cameraFrame, int width, int height, CameraSession previewInfo) {
        synchronized (pendingFrameLock) {
            if (pendingFrame != null) {
                pendingFrame.release();
            }
            pendingFrame = cameraFrame;
        }
    }

    @Override
    public void onFilterChanged(int position) {
        filterAdapter.setSelectedPosition(position);
        filterAdapter.notifyDataSetChanged();
        showFilterName(getResources().getStringArray(R.array.filter_tips_name)[position]);
    }

    @Override
    public void onStickerDetailSelected(View item, StickerDetailEntity detailEntity) {
        if (detailEntity.isNone()) {
            if (stickerRenderer != null) {
                stickerRenderer.clearSticker();
                EventTracker.trackWithLabel("Operation", "Action_Sticker_Menu_Sticker", "NONE");
            }
        } else {
            EventTracker.trackWithLabel("Operation", "Action_Sticker_Menu_Sticker", detailEntity.getN());
            if (detailEntity.getDownStatus() == 3 && stickerRenderer != null) {
                stickerRenderer.loadSticker(detailEntity.getN());
            }
        }
    }

    @Override
    public void onStickerNameSelected(View view, String stickerName) {
    }

    @Override
    public void onThemeStickerSelected(View item, ThemeStickerEntity stickerEntity) {
        if (stickerEntity.isNone()) {
            if (stickerRenderer != null) {
                stickerRenderer.clearSticker();
            }
        } else {
            if (stickerRenderer != null) {
                stickerRenderer.setSticker(stickerEntity.getPkgName(), ThemeStickerUtils.resolveStickerName(stickerEntity.getStickerName()));
            }
        }
    }

    private void showMainPackDialog() {
        if (mainPackDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dialog_open_main_pack_msg));
            builder.setNegativeButton(getString(R.string.dialog_btn_no), null);
            builder.setPositiveButton(getString(R.string.dialog_btn_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    StoreUtils.openOrDownload(VelviTraApp.MAIN_PACKAGE, StoreUtils.buildReferrer(getString(R.string.app_name)));
                }
            });
            mainPackDialog = builder.show();
        } else {
            mainPackDialog.show();
        }
    }

    /**
     * Built once: the dialog is widened to the screen and its images sized to keep their aspect,
     * using inJustDecodeBounds so only dimensions are read. A 1080 px screen and a 750 by 500
     * background give a height of 1080 * 500 / 750 = 720.
     */
    private void showGuideDialog() {
        if (guideDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
            builder.setView(R.layout.dialog_guide_down_mainpack);
            guideDialog = builder.show();
            guideCloseView = guideDialog.findViewById(R.id.view_close);
            WindowManager.LayoutParams lp = guideDialog.getWindow().getAttributes();
            lp.width = DimensionUtils.getScreenWidth();
            guideDialog.getWindow().setAttributes(lp);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.theme_gift, options);
            int imgViewDefaultHeight = ((lp.width * options.outHeight) / options.outWidth);
            gotoGpBtn = guideDialog.findViewById(R.id.imgbtn_gotogp);
            ImageView bgImage = guideDialog.findViewById(R.id.img_bg);
            ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
            layoutParams.height = imgViewDefaultHeight;
            layoutParams.width = lp.width;
            bgImage.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = gotoGpBtn.getLayoutParams();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.main_pack_hover, options);
            // The button takes 70% of the width; 1080 * 0.7 = 756, and a 300 by 100 image gives a
            // height of 756 * 100 / 300 = 252.
            layoutParams2.width = (int) (lp.width * 0.7f);
            layoutParams2.height = (layoutParams2.width * options.outHeight) / options.outWidth;
            gotoGpBtn.setLayoutParams(layoutParams2);
            gotoGpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGotoGpClicked(v);
                }
            });
            guideCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuideCloseClicked(v);
                }
            });
        } else {
            guideDialog.show();
        }
    }


    private void onGotoGpClicked(View v) {
        StoreUtils.openOrDownload(VelviTraApp.MAIN_PACKAGE, StoreUtils.buildReferrer(getString(R.string.app_name)));
    }

    private void onGuideCloseClicked(View v) {
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
    }

    @Override
    public void onLoop(FrameLoop loop) {
        try {
            // The frame is taken and the field cleared in one step, so the preview callback never
            // releases or replaces the frame that this loop owns and releases.
            CameraFrame cameraFrame;
            synchronized (pendingFrameLock) {
                cameraFrame = pendingFrame;
                pendingFrame = null;
            }
            if (cameraFrame != null) {
                byte[] imgData = cameraFrame.getData();

                // The main-package flag is passed into processing, and the image returned is what
                // the aligner reads.
                ImageInfo imageInfo = faceDataStore.process(imgData, VelviTraApp.isMainPackage());
                // The same lock the align-mode listener takes when replacing faceAligner, so
                // detect and store run with one aligner.
                synchronized (MainActivity.this) {
                    faceInfos = faceAligner.detect(imageInfo.getData(), imageInfo.getWidth(), imageInfo.getHeight());
                    faceDataStore.setFaceInfos(faceInfos);
                }
                // This loop owns the frame it took, so it releases it once detection is done.
                cameraFrame.release();
            }
        } catch (Exception e) {
            // Exceptions are printed and kept from leaving onLoop.
            e.printStackTrace();
        }
    }

    /**
     * Builds the sticker list, the filter list, the record-mode switch and, in the main package
     * only, the red dot and sticker categories. It must run after cameraView is found, since it
     * applies the default filter.
     */
    private void initViews() {
        stickerSelector = new StickerSelector();
        // init face sticker list view
        TypedArray icons = getResources().obtainTypedArray(R.array.sticker_icon);
        int stickerIconLength = icons.length();
        int[] stickerIcons = new int[stickerIconLength];
        for (int i = 0; i < stickerIconLength; ++i) {
            stickerIcons[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();
        String[] stickerNames = getResources().getStringArray(R.array.sticker_name);
        stickerItems = new ArrayList<>();
        // Preset items go first in the main package, so list positions there are offset by the
        // number of presets.
        if (VelviTraApp.isMainPackage()) {
            StickerListAdapter.addPresetItems(stickerItems);
        }
        for (int i = 0; i < stickerIconLength; ++i) {
            StickerListAdapter.Item stickerItem = new StickerListAdapter.Item();
            stickerItem.packaged = false;
            stickerItem.iconRes = stickerIcons[i];
            stickerItem.name = stickerNames[i];
            stickerItems.add(stickerItem);
        }
        stickerAdapter = new StickerListAdapter(getApplicationContext(), stickerItems, R.layout.face_item);
        mStickerListView.setAdapter(stickerAdapter);
        // Tapping the sticker already applied clears it and the selection; any other tap loads a
        // packaged sticker by name or sets a plain one, then moves the selection. With no renderer
        // yet only the list is refreshed.
        mStickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (stickerRenderer != null) {
                    if (stickerItems.get(position).name.equals(stickerRenderer.getStickerName())) {
                        stickerRenderer.clearSticker();
                        stickerAdapter.setSelectedPosition(-1);
                        stickerRenderer.setSticker(null, getString(R.string.sticker_none));
                        stickerSelector.selectSticker(view, getString(R.string.sticker_none));
                    } else {
                        if (stickerItems.get(position).packaged) {
                            stickerRenderer.loadSticker(stickerItems.get(position).name);
                        } else {
                            stickerRenderer.setSticker(null, stickerItems.get(position).name);
                        }
                        stickerAdapter.setSelectedPosition(position);
                        stickerSelector.selectSticker(view, stickerItems.get(position).name);
                        EventTracker.trackWithLabel("Operation", "Action_Sticker_List", stickerRenderer.getStickerName());
                    }
                }
                stickerAdapter.notifyDataSetChanged();
            }
        });
        // In the main package the bottom toolbar swaps for the category panel with a 200 ms fade;
        // otherwise a dialog about the main package is shown, which one depending on whether it is
        // installed.
        mStickerMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VelviTraApp.isMainPackage()) {
                    mBottomToolbar.setVisibility(View.GONE);
                    stickerListContainer.setVisibility(View.INVISIBLE);
                    layoutCategory.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(mBottomToolbar, "alpha", 1, 0).setDuration(200).start();
                    ObjectAnimator.ofFloat(layoutCategory, "alpha", 0, 1).setDuration(200).start();
                    EventTracker.track("Operation", "Action_Sticker_More");
                } else {
                    if (StoreUtils.isInstalled(VelviTraApp.MAIN_PACKAGE)) {
                        showMainPackDialog();
                    } else {
                        showGuideDialog();
                    }
                }
            }
        });
        stickerSelector.setStickerListAdapter(stickerAdapter);
        stickerSelector.setOnStickerSelectedListener(this);

        // init face filter list view
        final String[] filterNames = getResources().getStringArray(R.array.filter_name);
        final String[] filterTips = getResources().getStringArray(R.array.filter_tips_name);
        filterAdapter = new FilterAdapter(this);
        filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // NO_POSITION is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    filterAdapter.setSelectedPosition(position);
                    filterAdapter.notifyDataSetChanged();
                    EventTracker.trackWithLabel("Operation", "Action_Filter_Item_Click", filterTips[position]);
                    showFilterName(filterTips[position]);
                    final BaseFilter filter = FilterFactory.create(getApplicationContext(), filterNames[position]);
                    cameraView.setFilter(filter);
                }
            }
        });

        // Position 0 is selected first; with more than one filter name the block below moves to 1,
        // sets VelviTraApp.selectedFilterIndex and applies that filter, so with five names filter
        // 1 is in use at start.
        filterAdapter.setSelectedPosition(0);

        mFilterListView.setAdapter(filterAdapter);
        mFilterListView.addItemDecoration(new FilterAdapter.SpacingDecoration());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterListView.setLayoutManager(layoutManager);

        if (filterNames != null && filterNames.length > 1) {
            VelviTraApp.selectedFilterIndex = 1;
            filterAdapter.setSelectedPosition(1);
            BaseFilter filter = FilterFactory.create(getApplicationContext(), filterNames[1]);
            cameraView.setFilter(filter);
        }

        // init take picture/video button
        mBtnRecord.setListener(this);
        // The button's recordable state follows the photo/video checkbox now and on each change.
        mBtnRecord.setRecordable(shotModeCb.isChecked());
        shotModeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnRecord.setRecordable(isChecked);
                if (isChecked) {
                    EventTracker.track("Operation", "Action_Shot_Video_Mode");
                } else {
                    EventTracker.track("Operation", "Action_Shot_Photo_Mode");
                }
            }
        });

        if (VelviTraApp.isMainPackage()) {
            boolean hasNewSticker = PreferenceUtils.getBoolean("key_show_red_dot", true);
            if (hasNewSticker) {
                mRedDot.setVisibility(View.VISIBLE);
            } else {
                mRedDot.setVisibility(View.INVISIBLE);
            }
            // Cached category JSON from preferences is used when the validator accepts it;
            // otherwise the bundled list.json asset is read.
            String cachedCategoryJson = PreferenceUtils.getString("key_sticker_category", "");
            loadStickerCategories(!JsonValidator.getInstance().isValid(cachedCategoryJson) ? FileUtils.readAssetText(getApplicationContext(), "list.json") : cachedCategoryJson);
        }
    }

    /**
     * Parses the category list (null becomes empty), drops unwanted categories and version-limited
     * stickers, appends installed theme packages as type 3 and sets up the pager and tab adapters
     * over the result.
     */
    private void loadStickerCategories(String categoryJson) {
        Type listType = new TypeToken<List<StickerCategoryEntity>>() {
        }.getType();
        List<StickerCategoryEntity> categoryList = JsonUtils.fromJson(categoryJson, listType);
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }

        int versionCode = StoreUtils.getVersionCode(getApplicationContext());
        for (Iterator<StickerCategoryEntity> iterator = categoryList.iterator(); iterator.hasNext(); ) {
            StickerCategoryEntity category = iterator.next();
            // Type 2 categories are removed when their package is empty or already installed.
            if (category.getT() == 2 && (TextUtils.isEmpty(category.getPkg()) || StoreUtils.isInstalled(category.getPkg()))) {
                iterator.remove();
                continue;
            }

            if (category.getD() == null || category.getD().isEmpty()) {
                continue;
            }

            for (Iterator<StickerDetailEntity> iter = category.getD().iterator(); iter.hasNext(); ) {
                StickerDetailEntity entity = iter.next();
                String v = entity.getV();
                // Stickers whose v is empty or not digits, a comma and digits carry no limit and
                // are kept.
                if (TextUtils.isEmpty(v) || !v.matches("\\d*,\\d*")) {
                    continue;
                }

                // ",N" is a maximum, "N," a minimum and "A,B" an inclusive range; with version
                // code 25, ",20" and "30," are removed and "10,30" is kept.
                if (v.startsWith(",") && versionCode >
                                         Integer.valueOf(v.replace(",", "")) ||
                    v.endsWith(",") && versionCode <
                                       Integer.valueOf(v.replace(",", "")) ||
                    !v.startsWith(",") && !v.endsWith(",") &&
                    (versionCode < Integer.valueOf(v.split(",")[0]) ||
                     versionCode > Integer.valueOf(v.split(",")[1]))) {
                    iter.remove();
                }
            }
        }

        List<String> themePackages = ThemeStickerUtils.getInstalledPackages();
        if (themePackages != null && !themePackages.isEmpty()) {
            for (String themePackage : themePackages) {
                StickerCategoryEntity entity = new StickerCategoryEntity();
                entity.setIc(ThemeStickerUtils.getThemeIcon());
                entity.setPkg(themePackage);
                entity.setT(3);
                categoryList.add(entity);
            }
        }

        // Copied into a new list that both adapters share.
        stickerCategories = new ArrayList<StickerCategoryEntity>(categoryList.size());
        stickerCategories.addAll(categoryList);

        categoryPagerAdapter = new CategoryPagerAdapter(stickerCategories, stickerSelector);
        vpCategory.setAdapter(categoryPagerAdapter);

        categoryTabAdapter = new CategoryTabAdapter(getApplicationContext(), stickerCategories);
        hlvStickerCategory.setAdapter(categoryTabAdapter);

        // Keeps three pages on each side of the current one alive.
        vpCategory.setOffscreenPageLimit(3);
        vpCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                EventTracker.trackWithLabel("Operation", "Action_Sticker_Menu", "MENU" + (position + 1));
                categoryTabAdapter.setSelectedPosition(position);

                StickerCategoryEntity category = stickerCategories.get(position);
                if (category.getT() == 2 && StoreUtils.isInstalled(category.getPkg())) {
                    StoreUtils.openOrDownload(category.getPkg(), StoreUtils.getDefaultReferrer());
                    hideCategoryPanel();
                    vpCategory.setCurrentItem(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        hlvStickerCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vpCategory.setCurrentItem(position, true);
            }
        });
    }



    @OnClick(R.id.img_sticker_store)
    public void gotoStickerStore(View view) {
        gotoStickerStore();
    }

    @OnClick(R.id.btn_sticker_store)
    public void gotoStickerStore() {
        // Opening the store clears the new-sticker red dot for good.
        PreferenceUtils.putBoolean("key_show_red_dot", false);
        mRedDot.setVisibility(View.INVISIBLE);
        startActivity(new Intent(getApplicationContext(), StickerStoreActivity.class));
        overridePendingTransition(R.anim.slide_right, R.anim.fade_out);
        EventTracker.track("Operation", "Action_View_Store_From_Shot");
    }

    @OnClick(R.id.img_beauty)
    public void switchBeautyFilter(ImageButton btn) {
        beautyOn = !beautyOn;
        cameraView.setIsBeauty(beautyOn);
        updateBeautyButton();
    }

    /**
     * On icon when beauty is on; when off, the white icon for 16:9 and the black one for other
     * ratios.
     */
    private void updateBeautyButton() {
        if (beautyOn) {
            mBtnBeauty.setImageResource(R.drawable.beauty_on);
        } else {
            if (cameraManager.getAspectRatio() == AspectRatio.RATIO_16_9) {
                mBtnBeauty.setImageResource(R.drawable.beauty_off_white);
            } else {
                mBtnBeauty.setImageResource(R.drawable.beauty_off_black);
            }
        }
    }

    @OnClick(R.id.img_back)
    public void exit(View view) {
        finish();
    }

    @OnClick(R.id.img_aspect_ratio)
    public void switchAspectRatio(View view) {
        if (aspectRatioNames != null) {
            aspectRatioIndex++;
            aspectRatio = AspectRatio.fromName(aspectRatioNames[aspectRatioIndex % aspectRatioNames.length]);
            mBtnAspectRatio.setEnabled(false);
            cameraManager.setAspectRatio(aspectRatio);
            previewStarted = false;
            pauseDetection();
            cameraView.setFaceCoverBitmap(null);
            clearFaceInfo();
            resumeDetection();
            if (videoRecorder != null) {
                videoRecorder.release();
                videoRecorder = null;
            }
        }
    }

    @OnClick(R.id.btn_cancel_shot)
    public void cancelShot(View view) {
        mBtnRecord.reset();
        // The cancel event is tracked only when a recording had really started.
        if (videoRecorder != null && videoRecorder.isStarted()) {
            EventTracker.track("Operation", "Action_Cancel_Video");
        }
        if (videoRecorder != null) {
            videoRecorder.stopRecording();
            videoRecorder = null;
        }
        cancelShotBtn.setVisibility(View.INVISIBLE);
        setToolbarVisible(true);
        mBtnAspectRatio.setEnabled(true);
    }

    /**
     * Sizes the camera view to the view width at the preview's ratio, then sets margins, icons and
     * list styles per ratio and gives the photo and video previews the camera view's size.
     */
    private void applyAspectRatio(AspectRatio aspectRatioNew) {
        boolean hasNavBar = DimensionUtils.hasNavigationBar();
        int navBarHeight = DimensionUtils.getNavigationBarHeight();

        int previewWidth = cameraView.getWidth();
        // Locals shadow the fields here; with a 720 by 1280 preview and a 1080 px wide view, the
        // height is 1280 * 1080 / 720 = 1920.
        int previewHeight = this.previewHeight * previewWidth / this.previewWidth;
        int filterNameTipsTxtMarginTop;
        int filterItemsBottomMargin;
        RelativeLayout.LayoutParams filterNameTipsTxtParams = (RelativeLayout.LayoutParams) filterNameTipsTxt.getLayoutParams();
        RelativeLayout.LayoutParams cameraViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, previewHeight);
        RelativeLayout.LayoutParams filterContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
             RelativeLayout.LayoutParams.WRAP_CONTENT);
        filterContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // sticker list
        RelativeLayout.LayoutParams stickerContainerParams = (RelativeLayout.LayoutParams) stickerListContainer.getLayoutParams();

        // 16:9 uses no top margin, white icons and a filter row 120 dp from the bottom, with
        // stickers aligned to the row's bottom.
        if (aspectRatioNew == AspectRatio.RATIO_16_9) {
            cameraViewLayoutParams.topMargin = 0;
            mBtnBack.setImageResource(R.drawable.back_white);
            mBtnCameraSwitch.setImageResource(R.drawable.btn_switch_camera_white);
            mBtnFilter.setImageResource(R.drawable.btn_filter_white);
            mBtnAspectRatio.setImageResource(R.drawable.ratio9_16_white);
            mBtnRecord.setTakePhotoDrawable(getResources().getDrawable(R.drawable.btn_take_photo_white));
            shotModeCb.setBackgroundResource(R.drawable.shot_mode_selector_white);
            filterNameTipsTxtMarginTop = DimensionUtils.dpToPx(68);
            filterItemsBottomMargin = DimensionUtils.dpToPx(120);
            filterContainerParams.width = DimensionUtils.getScreenWidth();

            filterAdapter.setWhiteStyle(false);
            stickerAdapter.setWhiteStyle(false);

            mStickerMore.setImageResource(R.drawable.more_icon);
            stickerContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.filter_listview);
            stickerContainerParams.removeRule(RelativeLayout.ALIGN_TOP);
            stickerContainerParams.topMargin = 0;
        } else {
            if (aspectRatioNew == AspectRatio.RATIO_4_3) {
                mBtnAspectRatio.setImageResource(R.drawable.ratio3_4_black);
                cameraViewLayoutParams.topMargin = (int) DimensionUtils.dpToPxExact(48);
                filterNameTipsTxtMarginTop = DimensionUtils.dpToPx(20);
                filterItemsBottomMargin = DimensionUtils.dpToPx(120);

                filterAdapter.setWhiteStyle(false);
                stickerAdapter.setWhiteStyle(false);

                mStickerMore.setImageResource(R.drawable.more_icon);
                stickerContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.filter_listview);
                stickerContainerParams.removeRule(RelativeLayout.ALIGN_TOP);
                stickerContainerParams.topMargin = 0;
            } else {
                mBtnAspectRatio.setImageResource(R.drawable.ratio1_1_black);
                cameraViewLayoutParams.topMargin = DimensionUtils.dpToPx(80);
                filterNameTipsTxtMarginTop = DimensionUtils.dpToPx(16);
                filterItemsBottomMargin = DimensionUtils.dpToPx(108);

                filterAdapter.setWhiteStyle(true);
                stickerAdapter.setWhiteStyle(true);

                mStickerMore.setImageResource(R.drawable.more_icon_white);
                stickerContainerParams.addRule(RelativeLayout.ALIGN_TOP, R.id.filter_listview);
                stickerContainerParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                stickerContainerParams.topMargin = DimensionUtils.dpToPx(2);
            }

            // With a navigation bar the preview starts at the top and the bottom margin grows by
            // the bar height; a 48 px bar turns 120 dp into 120 dp + 48 px.
            if (hasNavBar) {
                cameraViewLayoutParams.topMargin = 0;
                filterItemsBottomMargin += navBarHeight;
                filterNameTipsTxtMarginTop = DimensionUtils.dpToPx(20) + navBarHeight;
                if (aspectRatioNew == AspectRatio.RATIO_4_3) {
                    mBtnAspectRatio.setImageResource(R.drawable.ratio3_4_white);
                } else {
                    mBtnAspectRatio.setImageResource(R.drawable.ratio1_1_white);
                }
            }
        }

        // Icon colour follows the top margin: white when the preview reaches the top, black when a
        // margin leaves room above.
        if (cameraViewLayoutParams.topMargin == 0) {
            mBtnBack.setImageResource(R.drawable.back_white);
            mBtnCameraSwitch.setImageResource(R.drawable.btn_switch_camera_white);
            mBtnFilter.setImageResource(R.drawable.btn_filter_white);
            mBtnRecord.setTakePhotoDrawable(getResources().getDrawable(R.drawable.btn_take_photo_blue));
            shotModeCb.setBackgroundResource(R.drawable.shot_mode_selector_white);
        } else {
            mBtnBack.setImageResource(R.drawable.back_black);
            mBtnCameraSwitch.setImageResource(R.drawable.btn_switch_camera_black);
            mBtnFilter.setImageResource(R.drawable.btn_filter_black);
            mBtnRecord.setTakePhotoDrawable(getResources().getDrawable(R.drawable.btn_take_photo_blue));
            shotModeCb.setBackgroundResource(R.drawable.shot_mode_selector_black);
        }

        updateBeautyButton();
        cameraView.setLayoutParams(cameraViewLayoutParams);
        filterContainerParams.bottomMargin = filterItemsBottomMargin;
        filterContainer.setLayoutParams(filterContainerParams);
        filterNameTipsTxtParams.topMargin = filterNameTipsTxtMarginTop;
        filterNameTipsTxt.setLayoutParams(filterNameTipsTxtParams);
        stickerListContainer.setVisibility(View.VISIBLE);

        // The preview stub is inflated here if needed, since its two views are sized below.
        if (previewLayout == null) {
            inflatePreviewStub();
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
             cameraViewLayoutParams.width,
             cameraViewLayoutParams.height);
        params.topMargin = cameraViewLayoutParams.topMargin;
        params.bottomMargin = cameraViewLayoutParams.bottomMargin;
        videoPreview.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
             cameraViewLayoutParams.width,
             cameraViewLayoutParams.height);
        params2.topMargin = cameraViewLayoutParams.topMargin;
        params2.bottomMargin = cameraViewLayoutParams.bottomMargin;
        photoPreview.setLayoutParams(params2);
    }

    @OnClick(R.id.img_camera_switch)
    public void switchCamera(View view) {
        if (cameraManager.getCameraId() == 1) {
            cameraManager.openCamera(0);
            cameraView.setMirror(true);
        } else if (cameraManager.getCameraId() == 0) {
            cameraManager.openCamera(1);
            cameraView.setMirror(false);
        }
        EventTracker.track("Operation", "Action_Camera_Switch");
    }


    @OnClick(R.id.img_filter)
    public void switchFilterClick(View view) {
        setFilterPanelVisible(true);
        EventTracker.track("Operation", "Action_Filter_Click");
    }

    private boolean filterPanelShown = false;

    /**
     * Does nothing when the state is unchanged; otherwise sets the filter icon for the ratio and
     * slides the filter list and sticker list in opposite directions by the list's height over 300
     * ms.
     */
    private void setFilterPanelVisible(boolean filterPanelShown) {
        if (this.filterPanelShown == filterPanelShown) return;

        this.filterPanelShown = filterPanelShown;
        if (this.filterPanelShown) {
            if (aspectRatio == AspectRatio.RATIO_16_9) {
                mBtnFilter.setImageResource(R.drawable.btn_filter_open_16_9);
            } else {
                mBtnFilter.setImageResource(R.drawable.btn_filter_open_white);
            }
        } else {
            if (aspectRatio == AspectRatio.RATIO_16_9) {
                mBtnFilter.setImageResource(R.drawable.btn_filter_white);
            } else {
                mBtnFilter.setImageResource(R.drawable.btn_filter_black);
            }
        }

        if (this.filterPanelShown) {
            mFilterListView.setVisibility(View.VISIBLE);
            ObjectAnimator filterAnimator = ObjectAnimator.ofFloat(mFilterListView, "translationY", mFilterListView.getHeight(), 0);
            filterAnimator.setDuration(300);
            filterAnimator.start();
            ObjectAnimator stickerAnimator = ObjectAnimator.ofFloat(stickerListContainer, "translationY", 0, mFilterListView.getHeight());
            stickerAnimator.setDuration(300);
            stickerAnimator.start();
        } else {
            ObjectAnimator filterAnimator = ObjectAnimator.ofFloat(mFilterListView, "translationY", 0, mFilterListView.getHeight());
            filterAnimator.setDuration(300);
            filterAnimator.start();
            ObjectAnimator stickerAnimator = ObjectAnimator.ofFloat(stickerListContainer, "translationY", mFilterListView.getHeight(), 0);
            stickerAnimator.setDuration(300);
            stickerAnimator.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (layoutCategory.isShown()) {
                Rect viewRect = new Rect();
                layoutCategory.getGlobalVisibleRect(viewRect);
                if (ev.getY() < viewRect.top) {
                    hideCategoryPanel();
                    return true;
                }
            } else if (filterPanelShown) {
                Rect viewRect = new Rect();
                mFilterListView.getGlobalVisibleRect(viewRect);
                if (ev.getY() < viewRect.top || ev.getY() > viewRect.bottom) {
                    setFilterPanelVisible(false);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideCategoryPanel() {
        mBottomToolbar.setVisibility(View.VISIBLE);
        stickerListContainer.setVisibility(View.VISIBLE);
        layoutCategory.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(mBottomToolbar, "alpha", 0f, 1f).setDuration(200).start();
        ObjectAnimator.ofFloat(layoutCategory, "alpha", 1f, 0f).setDuration(200).start();
    }

    @Override
    public void startVideoRecording() {
        try {
            int videoCodecStartFps = 30;
            try {
                videoCodecStartFps = cameraManager.getCamera().getParameters().getPreviewFrameRate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoRecorder = new VideoRecorder();
            new VideoEncoder(videoRecorder, recordingListener, previewWidth, previewHeight, videoCodecStartFps);
            new AudioEncoder(videoRecorder, recordingListener);
            videoRecorder.prepare();
            videoRecorder.startRecording();
            mBtnAspectRatio.setEnabled(false);
            cancelShotBtn.setVisibility(View.VISIBLE);
            setToolbarVisible(false);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Start Recording Exception");
        }
        EventTracker.trackWithLabel("Operation", "Action_Start_Shot_Video", buildRecordingInfo());
    }

    /**
     * INVISIBLE keeps each control's layout space, so nothing shifts while recording.
     */
    private void setToolbarVisible(boolean visible) {
        mTopToolbar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mBtnFilter.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mBtnCameraSwitch.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mBtnStickerStore.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        shotModeCb.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        stickerListContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void stopVideoRecording(long duration) {
        mBtnAspectRatio.setEnabled(true);
        if (videoRecorder != null) {
            videoRecorder.stopRecording();
            cancelShotBtn.setVisibility(View.INVISIBLE);

            if (duration > 2000L) {
                //视频录制完成
                if (stickerRenderer != null) {
                    // Same fields as buildRecordingInfo, but no camera part is added for ids other
                    // than 0 and 1.
                    String videoRecordingInfo = ((stickerRenderer.getStickerPackage() == null ? "PACKAGE-MAIN" : "PACKAGE-" + stickerRenderer.getStickerPackage()) + (stickerRenderer.getStickerName() == null ? "|STRICKER-NONE" : ("|STRICKER-" + stickerRenderer.getStickerName())) + "|RATIO-" + aspectRatioNames[aspectRatioIndex % aspectRatioNames.length]);
                    if (cameraManager.getCameraId() == 1) {
                        videoRecordingInfo += "|CAMERA-BACK";
                    } else if (cameraManager.getCameraId() == 0) {
                        videoRecordingInfo += "|CAMERA-FRONT";
                    }
                    EventTracker.trackWithLabel("Operation", "Action_Camera_Video", videoRecordingInfo + "|FILTER-" + FilterFactory.getCurrentName());
                }
                videoPath = videoRecorder.getOutputPath();
                showVideoPreview(videoPath);
                videoRecorder = null;
            } else {
                //提示 短时间录制
                ToastUtils.showShort(R.string.shooting_time_to_short);
                setToolbarVisible(true);
            }
        }
    }

    @Override
    public void onTakePhoto() {
        takePhotoPending = true;
        if (stickerRenderer != null) {
            String photoInfo = ((stickerRenderer.getStickerPackage() == null ? "PACKAGE-MAIN" : "PACKAGE-" + stickerRenderer.getStickerPackage()) + (stickerRenderer.getStickerName() == null ? "|STRICKER-NONE" : ("|STRICKER-" + stickerRenderer.getStickerName())) + "|RATIO-" + aspectRatioNames[aspectRatioIndex % aspectRatioNames.length]);
            if (cameraManager.getCameraId() == 1) {

                photoInfo += "|CAMERA-BACK";
            } else if (cameraManager.getCameraId() == 0) {
                photoInfo += "|CAMERA-FRONT";
            }
            EventTracker.trackWithLabel("Operation", "Action_Camera_Photo", photoInfo + "|FILTER-" + FilterFactory.getCurrentName());
        }
    }

    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            setToolbarVisible(true);
            mBtnRecord.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.INVISIBLE);
            if (videoPreview.getVisibility() == View.VISIBLE) {
                videoPreview.setVisibility(View.GONE);
            }
        } else {
            if (videoRecorder != null) {
                videoRecorder.stopRecording();
                videoRecorder = null;
            }
            super.onBackPressed();
        }
    }

    /**
     * Posted by clearFaceInfo through runOnUiThread.
     */
    Runnable clearFrameTask = new Runnable() {

        @Override
        public void run() {
            pendingFrame = null;
        }

    };

    /**
     * Double-checked creation on the class lock; the first entry of stickerItems is the starting
     * sticker, so that list must not be empty. The listener switches the aligner to SDM_7PTS when
     * told true and to CDNN when told false.
     */
    private void initStickerRenderer() {
        if (stickerRenderer == null) {
            synchronized (MainActivity.class) {
                if (stickerRenderer != null) {
                    return;
                }
                StickerListAdapter.Item firstItem = stickerItems.get(0);
                stickerRenderer = new StickerRenderer(
                     getApplicationContext(),
                     null, previewWidth,
                     firstItem.name, cameraView,
                     previewHeight, previewWidth, firstItem.packaged);
                stickerRenderer.setAlignModeListener(new AlignModeListener() {
                    @Override
                    public void onAlignModeChanged(boolean result) {
                        synchronized (MainActivity.this) {
                            if (result) {
                                faceAligner = FaceAligner.create(
                                     getApplicationContext(),
                                     FaceSDK.AlignMethodType.SDM_7PTS);
                            } else {
                                faceAligner = FaceAligner.create(
                                     getApplicationContext(),
                                     FaceSDK.AlignMethodType.CDNN);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Gives, for example, "PACKAGE-MAIN|STICKER-NONE|RATIO-<name>|CAMERA-FRONT|FILTER-<name>"; ids
     * other than 1 count as front, and with no renderer the result is an empty string.
     */
    public String buildRecordingInfo() {
        StringBuilder videoRecordingInfo = new StringBuilder();
        if (stickerRenderer != null) {
            if (stickerRenderer.getStickerPackage() == null) {
                videoRecordingInfo.append("PACKAGE-MAIN");
            } else {
                videoRecordingInfo.append("PACKAGE-");
                videoRecordingInfo.append(stickerRenderer.getStickerPackage());
            }

            if (stickerRenderer.getStickerName() == null) {
                videoRecordingInfo.append("|STICKER-NONE");
            } else {
                videoRecordingInfo.append("|STICKER-" + stickerRenderer.getStickerName());
            }

            videoRecordingInfo.append("|RATIO-");
            videoRecordingInfo.append(aspectRatioNames[aspectRatioIndex % aspectRatioNames.length]);

            if (cameraManager.getCameraId() == 1) {
                videoRecordingInfo.append("|CAMERA-BACK");
            } else {
                videoRecordingInfo.append("|CAMERA-FRONT");
            }
            videoRecordingInfo.append("|FILTER-");
            videoRecordingInfo.append(FilterFactory.getCurrentName());
        }
        return videoRecordingInfo.toString();
    }

    /**
     * cameraView holds the video encoder only between its prepare and its stop; audio encoders are
     * ignored.
     */
    private MediaEncoder.Listener recordingListener = new MediaEncoder.Listener() {

        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (encoder instanceof VideoEncoder) {
                cameraView.setVideoEncoder((VideoEncoder) encoder);
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            if (encoder instanceof VideoEncoder) {
                cameraView.setVideoEncoder(null);
            }
        }
    };

    /**
     * Acts only after the preview has started and the camera is open; a new call cancels the
     * pending one, so two taps 50 ms apart focus only at the second, 100 ms after it.
     */
    private void focusAt(final float x, final float y) {
        if (previewStarted && cameraManager.isOpened()) {
            if (pendingFocusTask != null) {
                cameraView.removeCallbacks(pendingFocusTask);
            }
            pendingFocusTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        focusView.showAt(x, y);
                        cameraManager.focus(x, y, cameraView.getWidth(), cameraView.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            cameraView.postDelayed(pendingFocusTask, 100);
        }
    }

    /**
     * Inflates the preview layout from its ViewStub; callers check previewLayout for null first,
     * so this runs once.
     */
    private void inflatePreviewStub() {
        previewLayout = ((ViewStub) findViewById(R.id.stub_preview)).inflate();
        watermarkIcon = previewLayout.findViewById(R.id.img_watermark);
        watermarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWatermarkDialog();
                EventTracker.track("Operation", "Action_Ad_Watermark_EntryClick");
            }
        });
        photoPreview = previewLayout.findViewById(R.id.img_photo_preview);
        // Consumes clicks so they don't reach the views below
        View.OnClickListener blockListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        photoPreview.setOnClickListener(blockListener);
        cancelPreviewBtn = previewLayout.findViewById(R.id.img_cancel_preview);
        saveResultBtn = previewLayout.findViewById(R.id.img_save_result);

        videoPreview = previewLayout.findViewById(R.id.vv_preview);
        // A playback error closes the preview, restores the controls and shows a toast; returning
        // true marks the error handled.
        videoPreview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setToolbarVisible(true);
                mBtnRecord.setVisibility(View.VISIBLE);
                previewLayout.setVisibility(View.INVISIBLE);
                if (videoPreview.getVisibility() == View.VISIBLE) {
                    videoPreview.setVisibility(View.GONE);
                }
                ToastUtils.showShort(R.string.loading_preview_failed);
                return true;
            }
        });
        // Restarting on completion makes the preview play in a loop.
        videoPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        cancelPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnRecord.setVisibility(View.VISIBLE);
                setToolbarVisible(true);
                previewLayout.setVisibility(View.INVISIBLE);
                if (videoPreview.getVisibility() == View.VISIBLE) {
                    videoPreview.setVisibility(View.GONE);
                    videoPreview.stopPlayback();
                    EventTracker.track("Operation", "Action_Video_Preview_Cancel");
                } else {
                    EventTracker.track("Operation", "Action_Photo_Preview_Cancel");
                }
            }
        });
        // A shown photo is saved as a new JPEG, watermarked unless removed, and the share screen
        // opened for result 1000; otherwise the recorded video is copied to a new MP4 in the
        // background while the share screen opens. Either way the preview closes 300 ms later.
        saveResultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackManager.getInstance().onResultSaved();
                if (photoPreview.getVisibility() == View.VISIBLE) {
                    if (photoPreview.getDrawable() instanceof BitmapDrawable) {
                        Bitmap image = ((BitmapDrawable) photoPreview.getDrawable()).getBitmap();
                        if (image != null) {
                            // Names the file by the current time in milliseconds, such as <output
                            // dir>/1700000000000.jpg.
                            String filePath = (AppPaths.getOutputDir() + "/" + System.currentTimeMillis() + ".jpg");
                            BitmapUtils.save(!watermarkRemoved && photoPreview.getDrawable() != null && image != null ? BitmapUtils.addWatermark(image, BitmapFactory.decodeResource(getResources(), R.drawable.watermark), DimensionUtils.dpToPx(2), DimensionUtils.dpToPx(4)) : image, filePath);
                            Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                            intent.putExtra("video_play_path", filePath);
                            intent.putExtra("ext_from", 0);
                            intent.putExtra("ext_sticker", stickerRenderer.getStickerName());
                            startActivityForResult(intent, 1000);
                            Toast.makeText(MainActivity.this, R.string.photo_saved, Toast.LENGTH_LONG).show();
                            EventTracker.trackWithLabel("Operation", "Action_Photo_Preview_Saved", buildRecordingInfo());
                        }
                    }
                } else {
                    // The share screen gets both the recorded path and this copy's path, since the
                    // copy may still be in progress.
                    String filePath = AppPaths.getOutputDir() + "/" + System.currentTimeMillis() + ".mp4";
                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                    intent.putExtra("video_play_path", videoPath);
                    intent.putExtra("ext_from", 0);
                    intent.putExtra("ext_sticker", stickerRenderer.getStickerName());
                    intent.putExtra("actual_file_path", filePath);
                    intent.putExtra("rm_watermark", watermarkRemoved);
                    saveFileAndScan(videoPath, filePath);
                    startActivity(intent);
                    Toast.makeText(MainActivity.this, R.string.video_saved, Toast.LENGTH_LONG).show();
                    EventTracker.trackWithLabel("Operation", "Action_Video_Preview_Saved", buildRecordingInfo());
                }

                saveResultBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewLayout.setVisibility(View.INVISIBLE);
                        if (videoPreview.getVisibility() == View.VISIBLE) {
                            videoPreview.setVisibility(View.GONE);
                        }
                        mBtnRecord.setVisibility(View.VISIBLE);
                        setToolbarVisible(true);
                    }
                }, 300L);
            }
        });
    }

    /**
     * Copies on a pool thread and then tells the media scanner about the new file.
     */
    private void saveFileAndScan(final String src, final String dst) {
        //拷贝到本地
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.copy(src, dst);
                //通知相册
                FileUtils.notifyMediaScanner(getApplicationContext(), dst);
            }
        });
    }

    /**
     * Places the buttons and watermark icon per ratio (16:9 keeps the icon 112 dp above the photo
     * bottom, others 8 dp) and shows the photo with the video view hidden.
     */
    private void showPhotoPreview(Bitmap bitmap) {
        if (previewLayout == null) {
            inflatePreviewStub();
        }
        RelativeLayout.LayoutParams wmParams = (RelativeLayout.LayoutParams) watermarkIcon.getLayoutParams();
        if (aspectRatio == AspectRatio.RATIO_16_9) {
            cancelPreviewBtn.setImageResource(R.drawable.cancel_preview_white);
            saveResultBtn.setImageResource(R.drawable.save_result_white);

            wmParams.bottomMargin = DimensionUtils.dpToPx(112);
            wmParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_photo_preview);
            watermarkIcon.setLayoutParams(wmParams);
        } else {
            RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) photoPreview.getLayoutParams();
            if (aspectRatio == AspectRatio.RATIO_1_1) {
                photoParams.topMargin = DimensionUtils.dpToPx(90);
            } else {
                photoParams.topMargin = DimensionUtils.dpToPx(48);
            }
            // With a navigation bar the photo starts at the top, as the camera view does in
            // applyAspectRatio.
            if (DimensionUtils.hasNavigationBar()) {
                photoParams.topMargin = 0;
            }
            photoPreview.setLayoutParams(photoParams);

            cancelPreviewBtn.setImageResource(R.drawable.cancel_preview_grey);
            saveResultBtn.setImageResource(R.drawable.save_result_red);

            wmParams.bottomMargin = DimensionUtils.dpToPx(8);
            wmParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_photo_preview);
            watermarkIcon.setLayoutParams(wmParams);
        }

        previewLayout.setVisibility(View.VISIBLE);
        photoPreview.setVisibility(View.VISIBLE);
        videoPreview.setVisibility(View.INVISIBLE);
        photoPreview.setImageBitmap(bitmap);
        EventTracker.track("Operation", "Action_Preview_Photo");
    }

    /**
     * Lays out the buttons and watermark icon per ratio, shows the video view and starts playing
     * the path 500 ms later.
     */
    private void showVideoPreview(final String path) {
        if (previewLayout == null) {
            inflatePreviewStub();
        }
        RelativeLayout.LayoutParams wmParams = (RelativeLayout.LayoutParams) watermarkIcon.getLayoutParams();
        if (aspectRatio == AspectRatio.RATIO_16_9) {
            cancelPreviewBtn.setImageResource(R.drawable.cancel_preview_white);
            saveResultBtn.setImageResource(R.drawable.save_result_white);

            wmParams.bottomMargin = DimensionUtils.dpToPx(112);
            wmParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vv_preview);
            watermarkIcon.setLayoutParams(wmParams);
        } else {
            cancelPreviewBtn.setImageResource(R.drawable.cancel_preview_grey);
            saveResultBtn.setImageResource(R.drawable.save_result_red);

            wmParams.bottomMargin = DimensionUtils.dpToPx(8);
            wmParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vv_preview);
            watermarkIcon.setLayoutParams(wmParams);
        }
        previewLayout.setVisibility(View.VISIBLE);
        photoPreview.setVisibility(View.INVISIBLE);
        videoPreview.setVisibility(View.VISIBLE);
        previewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPreview.setVideoPath(path);
                videoPreview.start();
            }
        }, 500);
        EventTracker.track("Operation", "Action_Preview_Video");
    }

    /**
     * Alpha rises from 0 to 1 and back to 0 over 2500 ms, so the name is fully visible at 1250 ms.
     */
    private void showFilterName(final String name) {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                filterNameTipsTxt.setText(name);
                filterNameTipsTxt.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        anim.setDuration(2500);
        anim.start();
    }

    /**
     * Does nothing once the watermark is removed; shows the ad dialog only after the watermark ad
     * has loaded, otherwise a network toast.
     */
    private void showWatermarkDialog() {
        if (watermarkRemoved) return;

        if (adReady) {
            if (watermarkAdDialog == null) {
                watermarkAdDialog = new WatermarkTaskDialog(this, watermarkAd);
            }
            watermarkAdDialog.show();
            EventTracker.track("Operation", "Action_Ad_Watermark_Show");
        } else {
            ToastUtils.showLong(R.string.network_unavailable);
        }
    }

    private boolean adReady;

    @Override
    public void onAdFinished() {
        waitingForAd = false;
        resumeDetection();
    }

    @Override
    public void onAdError(Ad ad, AdError error) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == resultQuitAd) {
            if (resultQuitAdDialog == null) {
                resultQuitAdDialog = new WatermarkTaskDialog(activity, false, resultQuitAd);
            }
            resultQuitAdDialog.show();
            resultQuitAdCount++;
            resultQuitAdTime = currentTime;
            PreferenceUtils.putInt("pref_result_quit_ad_count", resultQuitAdCount);
            PreferenceUtils.putLong("pref_result_quit_ad_time", resultQuitAdTime);
            EventTracker.track("Operation", "Action_Ad_ResultBack_Show");
        } else if (ad == watermarkAd) {
            adReady = true;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (ad == homeAd) {
            EventTracker.track("Operation", "Action_Ad_HomeIntersti_Click");
        } else if (ad == resultQuitAd) {
            EventTracker.track("Operation", "Action_Ad_ResultBack_Click");
        } else if (ad == watermarkAd) {
            EventTracker.track("Operation", "Action_Ad_Watermark_Click");
        }
    }

    /**
     * Allows up to three result-quit ads within a day, at least 20 minutes apart. Shown once at
     * 10:00, a return at 10:15 loads nothing and one at 10:25 loads again; the in-memory count is
     * reloaded from preferences when the quick check fails.
     */
    private void checkResultQuitAd() {
        currentTime = System.currentTimeMillis();
        if (resultQuitAdTime == 0) {
            resultQuitAdTime = PreferenceUtils.getLong("pref_result_quit_ad_time", 0L);
        }

        // Counts as a new window when more than a day has passed since
        // the last show. With no recorded show the time is 0, so the first check always resets and
        // loads.
        if (currentTime - resultQuitAdTime > resultQuitAdResetInterval) {
            resultQuitAdCount = 0;
            resultQuitAdTime = 0;
            PreferenceUtils.putInt("pref_result_quit_ad_count", 0);
            PreferenceUtils.putLong("pref_result_quit_ad_time", 0L);
            resumeResultQuitAd();
        } else if (resultQuitAdCount != 3) {
            if (resultQuitAdCount > 0 && resultQuitAdCount < 3 && currentTime - resultQuitAdTime > resultQuitAdInterval) {
                resumeResultQuitAd();
            } else {
                resultQuitAdCount = PreferenceUtils.getInt("pref_result_quit_ad_count", 0);
                if (resultQuitAdCount == 0) {
                    resumeResultQuitAd();
                } else {
                    if (resultQuitAdCount < 3) {
                        if (currentTime - resultQuitAdTime > resultQuitAdInterval) {
                            resumeResultQuitAd();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only requests the ad; showing it and counting happen in onAdLoaded.
     */
    private void resumeResultQuitAd() {
        resultQuitAd.load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (FeedbackManager.getInstance().handleBackKey(this)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
