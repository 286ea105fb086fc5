/*
 * Wires the camera screen to its inflated layout. The constructor looks up each view by id, casts
 * it and stores it in a MainActivity field. For clickable views it also installs a debouncing
 * listener that calls the matching MainActivity method. The binding keeps its own reference to
 * each clickable view, so unbind can detach the listeners after the target's fields are nulled.
 * The constructor must run after the layout is inflated, and unbind may run only once.
 */
package com.velvitra.app.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.view.HorizontalListView;
import com.velvitra.view.LightImageButton;
import com.velvitra.view.RecordButton2;

import pl.droidsonroids.gif.GifImageView;

/**
 * Connects the camera screen's view fields and click handlers to the inflated layout. Each lookup
 * throws if its view id is missing.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * This and the other View fields are kept apart from the target's fields, so unbind can still
   * reach each clicked view to remove its listener after those fields are cleared.
   */
  private View viewImgStickerStore;

  private View viewBtnStickerStore;

  private View viewImgBeauty;

  private View viewImgBack;

  private View viewImgAspectRatio;

  private View viewBtnCancelShot;

  private View viewImgCameraSwitch;

  private View viewImgFilter;

  /**
   * Runs the lookups in order, and the first missing id or wrong view type throws, leaving the
   * earlier fields already set. Each description string names the field and method for that
   * exception's message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a click listener, so each such view is
    // found once and then cast.
    View view;
    target.mBtnAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'mBtnAd'", GifImageView.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", ViewGroup.class);
    target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'mBottomToolbar'", ViewGroup.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBtnBack' and method 'exit'");
    target.mBtnBack = Utils.castView(view, R.id.img_back, "field 'mBtnBack'", ImageButton.class);
    viewImgBack = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its listeners
    // and re-enables it on the next main-thread pass. A second tap in the same frame, on any bound
    // button, is therefore dropped, so a double tap calls exit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_camera_switch, "field 'mBtnCameraSwitch' and method 'switchCamera'");
    target.mBtnCameraSwitch = Utils.castView(view, R.id.img_camera_switch, "field 'mBtnCameraSwitch'", ImageButton.class);
    viewImgCameraSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera(p0);
      }
    });
    target.mFilterListView = Utils.findRequiredViewAsType(source, R.id.filter_listview, "field 'mFilterListView'", RecyclerView.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mBtnRecord'", RecordButton2.class);
    view = Utils.findRequiredView(source, R.id.img_filter, "field 'mBtnFilter' and method 'switchFilterClick'");
    target.mBtnFilter = Utils.castView(view, R.id.img_filter, "field 'mBtnFilter'", ImageButton.class);
    viewImgFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchFilterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_beauty, "field 'mBtnBeauty' and method 'switchBeautyFilter'");
    target.mBtnBeauty = Utils.castView(view, R.id.img_beauty, "field 'mBtnBeauty'", ImageButton.class);
    viewImgBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // switchBeautyFilter takes an ImageButton, so the clicked view is cast first. castParam
        // throws if the view is of another type.
        target.switchBeautyFilter(Utils.castParam(p0, "doClick", 0, "switchBeautyFilter", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.img_aspect_ratio, "field 'mBtnAspectRatio' and method 'switchAspectRatio'");
    target.mBtnAspectRatio = Utils.castView(view, R.id.img_aspect_ratio, "field 'mBtnAspectRatio'", ImageButton.class);
    viewImgAspectRatio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAspectRatio(p0);
      }
    });
    // Two views open the sticker store. This toolbar icon passes the clicked view to
    // gotoStickerStore(View).
    view = Utils.findRequiredView(source, R.id.img_sticker_store, "field 'mBtnStickerStore' and method 'gotoStickerStore'");
    target.mBtnStickerStore = Utils.castView(view, R.id.img_sticker_store, "field 'mBtnStickerStore'", ImageButton.class);
    viewImgStickerStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoStickerStore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sticker_store, "field 'mStickerStore' and method 'gotoStickerStore'");
    target.mStickerStore = Utils.castView(view, R.id.btn_sticker_store, "field 'mStickerStore'", ImageButton.class);
    viewBtnStickerStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument gotoStickerStore, unlike img_sticker_store, which passes the
        // clicked view.
        target.gotoStickerStore();
      }
    });
    // The views from here on get no listener, so findRequiredViewAsType finds and casts each one
    // in a single step.
    target.mStickerMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'mStickerMore'", ImageView.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.img_red_dot, "field 'mRedDot'", ImageView.class);
    target.shotModeCb = Utils.findRequiredViewAsType(source, R.id.cb_shot_mode, "field 'shotModeCb'", CheckBox.class);
    target.stickerListContainer = Utils.findRequiredViewAsType(source, R.id.layout_sticker_list, "field 'stickerListContainer'", View.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_shot, "field 'cancelShotBtn' and method 'cancelShot'");
    target.cancelShotBtn = Utils.castView(view, R.id.btn_cancel_shot, "field 'cancelShotBtn'", LightImageButton.class);
    viewBtnCancelShot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelShot(p0);
      }
    });
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'filterContainer'", View.class);
    target.filterNameTipsTxt = Utils.findRequiredViewAsType(source, R.id.txt_filter_name, "field 'filterNameTipsTxt'", TextView.class);
    target.mStickerListView = Utils.findRequiredViewAsType(source, R.id.stickers_listview, "field 'mStickerListView'", HorizontalListView.class);
    target.vpCategory = Utils.findRequiredViewAsType(source, R.id.vp_category, "field 'vpCategory'", ViewPager.class);
    target.hlvStickerCategory = Utils.findRequiredViewAsType(source, R.id.hlv_category, "field 'hlvStickerCategory'", HorizontalListView.class);
    target.eggAdsLayout = Utils.findRequiredViewAsType(source, R.id.layout_egg_ad, "field 'eggAdsLayout'", ViewGroup.class);
  }

  /**
   * Clears every view field on the target so the activity no longer holds the views. It then
   * detaches each listener this binding installed and drops its own references.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAd = null;
    target.mTopToolbar = null;
    target.mBottomToolbar = null;
    target.layoutCategory = null;
    target.mBtnBack = null;
    target.mBtnCameraSwitch = null;
    target.mFilterListView = null;
    target.mBtnRecord = null;
    target.mBtnFilter = null;
    target.mBtnBeauty = null;
    target.mBtnAspectRatio = null;
    target.mBtnStickerStore = null;
    target.mStickerStore = null;
    target.mStickerMore = null;
    target.mRedDot = null;
    target.shotModeCb = null;
    target.stickerListContainer = null;
    target.cancelShotBtn = null;
    target.filterContainer = null;
    target.filterNameTipsTxt = null;
    target.mStickerListView = null;
    target.vpCategory = null;
    target.hlvStickerCategory = null;
    target.eggAdsLayout = null;

    // The anonymous listeners capture target, so they are removed here through the binding's own
    // view references; otherwise the views would keep the activity reachable.
    viewImgStickerStore.setOnClickListener(null);
    viewImgStickerStore = null;
    viewBtnStickerStore.setOnClickListener(null);
    viewBtnStickerStore = null;
    viewImgBeauty.setOnClickListener(null);
    viewImgBeauty = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgAspectRatio.setOnClickListener(null);
    viewImgAspectRatio = null;
    viewBtnCancelShot.setOnClickListener(null);
    viewBtnCancelShot = null;
    viewImgCameraSwitch.setOnClickListener(null);
    viewImgCameraSwitch = null;
    viewImgFilter.setOnClickListener(null);
    viewImgFilter = null;
  }
}
