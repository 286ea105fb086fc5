/*
 * Connects the activity's annotated view fields and click handler to the inflated layout. The
 * constructor looks up each view by id and assigns it to the activity. It also routes taps on the
 * back and install buttons to the activity's onClick through debouncing listeners. unbind undoes
 * all of this once, clearing the activity's fields and the two button listeners.
 */
package com.velvitra.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;

public class StickerDetailsActivity_ViewBinding implements Unbinder {
  private StickerDetailsActivity target;

  /**
   * Kept so that unbind can remove this button's listener.
   */
  private View btnBackView;

  private View btnInstallView;

  public StickerDetailsActivity_ViewBinding(final StickerDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has a different type;
    // the quoted text names the field in that error.
    target.iconRv = Utils.findRequiredViewAsType(source, R.id.icon_rv, "field 'iconRv'", RecyclerView.class);
    target.imgModel = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgModel'", ImageView.class);
    target.imgSticker = Utils.findRequiredViewAsType(source, R.id.img_sticker, "field 'imgSticker'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'detailTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.txt_score, "field 'scoreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    // DebouncingOnClickListener drops a second tap that comes in quick succession after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_install, "method 'onClick'");
    btnInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StickerDetailsActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconRv = null;
    target.imgModel = null;
    target.imgSticker = null;
    target.titleTv = null;
    target.detailTv = null;
    target.scoreTv = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnInstallView.setOnClickListener(null);
    btnInstallView = null;
  }
}
