/*
 * Shows one theme's details screen. launch puts the entity and a source tag into an intent, and
 * onCreate reads them back to fill the title, description, score and model image. It also fills a
 * horizontal strip of sticker icons from the entity. Tapping an unlocked icon marks it selected
 * and loads its large image into imgSticker; tapping a locked one only shows a toast. The adapter
 * moves locked icons to the end of the list and uses selectedPosition to choose each row's
 * background. The install button opens the store page for the theme's package and records events;
 * each resume records a show.
 */
package com.velvitra.app.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvitra.analytics.EventTracker;
import com.velvitra.analytics.StickerStats;
import com.velvitra.app.adapter.BaseRecyclerAdapter;
import com.velvitra.network.entity.ThemeApkEntity;
import com.velvitra.sticker.imageloader.ImageLoader;
import com.velvitra.utils.DimensionUtils;
import com.velvitra.utils.StoreUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerDetailsActivity extends BaseActivity {

    /**
     * Returns without doing anything if any argument is null. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen. The view event is logged after the start request,
     * with the package and source joined into one value.
     */
    public static void launch(Context context, ThemeApkEntity themeEntity, String source) {
        if (context == null || themeEntity == null || source == null) return;
        Intent intent = new Intent(context, StickerDetailsActivity.class);
        intent.putExtra("theme.apk", themeEntity);
        intent.putExtra("source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        EventTracker.logEvent("Operation", "Action_View_Store_Detail",
                StoreUtils.join(new String[]{themeEntity.getPkg(), source}));
    }

    @BindView(R.id.icon_rv)
    RecyclerView iconRv;
    @BindView(R.id.img_title)
    ImageView imgModel;
    @BindView(R.id.img_sticker)
    ImageView imgSticker;
    @BindView(R.id.txt_title)
    TextView titleTv;
    @BindView(R.id.txt_detail)
    TextView detailTv;
    @BindView(R.id.txt_score)
    TextView scoreTv;

    /**
     * Created in onCreate before the strip is wired, so the click listener and selection calls
     * below always have an adapter.
     */
    private StickerIconAdapter iconAdapter;
    /**
     * Read from the intent extra "theme.apk", the same key launch writes.
     */
    private ThemeApkEntity themeEntity;


    /**
     * Gives every icon, the first one included, a 19 dp gap on its left. The pixel value is
     * computed once for each decoration instance.
     */
    public static final class IconSpacingDecoration extends RecyclerView.ItemDecoration {
        private int leftPadding = DimensionUtils.dp2px(19.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = leftPadding;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_details);
        ButterKnife.bind(this);
        iconAdapter = new StickerIconAdapter(this);
        // The extra key must match the one used in launch, or this is null.
        themeEntity = (ThemeApkEntity) getIntent().getSerializableExtra("theme.apk");
        iconRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconRv.setAdapter(iconAdapter);
        iconRv.addItemDecoration(new IconSpacingDecoration());
        // setItems reorders the list it is given in place, moving locked icons to the end before
        // the adapter stores it.
        iconAdapter.setItems(themeEntity.getSi());
        // Only the first entry is preselected and shown, and only when it is unlocked. Otherwise
        // the large image stays empty until the user taps an unlocked icon.
        if (themeEntity.getSi() != null && !themeEntity.getSi().isEmpty() && !themeEntity.getSi().get(0).isLock()) {
            iconAdapter.setSelectedPosition(0);
            Glide.with(this).load(themeEntity.getSi().get(0).getBigImg()).into(imgSticker);
        }
        titleTv.setText(themeEntity.getN());
        detailTv.setText(themeEntity.getD());
        // Rounds to one decimal, so 4.56 becomes "4.6". The decimal separator follows the default
        // locale.
        scoreTv.setText(String.format("%.1f", themeEntity.getS()));
        // When isDefaultImg is true, no load is made and the image view keeps whatever the layout
        // sets. The placeholder covers both the loading and the error state.
        if (!themeEntity.isDefaultImg()) {
            ImageLoader.with(this).load(themeEntity.getImg())
                    .placeholder(R.drawable.model_placeholder)
                    .error(R.drawable.model_placeholder)
                    .into(imgModel);
        }
        iconAdapter.setOnItemClickListener(new StickerIconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getAdapterPosition can report NO_POSITION while the row is being changed, so
                // such taps are dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position indexes the adapter's reordered list, so the index logged below is
                // the on-screen index.
                ThemeApkEntity.StickerIcon stickerIcon = iconAdapter.getItems().get(position);
                // A locked icon shows a toast built from the theme name and leaves the current
                // selection unchanged.
                if (stickerIcon.isLock()) {
                    Toast.makeText(StickerDetailsActivity.this, getString(R.string.enjoy_apk, themeEntity.getN()),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                iconAdapter.setSelectedPosition(position);
                Glide.with(StickerDetailsActivity.this).load(stickerIcon.getBigImg()).into(imgSticker);
                EventTracker.logEvent("Operation", "Action_Click_Detail_Item",
                        StoreUtils.join(new String[]{themeEntity.getPkg(), String.valueOf(position)}));
            }
        });
    }

    /**
     * Clicks arrive through the binding class, which debounces them.
     */
    @OnClick({R.id.btn_back, R.id.btn_install})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_install:
                StoreUtils.openStore(themeEntity.getPkg(), StoreUtils.getReferrer());
                String source = getIntent().getStringExtra("source");
                EventTracker.logEvent("Operation", "Action_Click_Go_Google",
                        StoreUtils.join(new String[]{themeEntity.getPkg(), source}));
                StickerStats.trackClick("stickerlist", themeEntity.getPkg());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against an activity started without the entity extra.
        if (themeEntity != null) {
            StickerStats.trackShow("stickerlist", themeEntity.getPkg());
        }
    }

    private static final class StickerIconViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ThemeApkEntity.StickerIcon> {
        private ImageView iconView;
        private ImageView tipsView;
        private ImageView loadingView;
        private ValueAnimator loadingAnimator;


        /**
         * The listener is captured when the holder is built. Holders created before
         * setOnItemClickListener is called keep whatever listener the adapter had at that moment.
         */
        public StickerIconViewHolder(View itemView, final StickerIconAdapter.OnItemClickListener listener) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            tipsView = itemView.findViewById(R.id.img_icon_tips);
            loadingView = itemView.findViewById(R.id.img_loading);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            // One full turn every 1500 ms, repeated until the animator is ended or cancelled.
            loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0, 360);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.setDuration(1500L);
        }

        @Override
        public void bind(ThemeApkEntity.StickerIcon stickerIcon) {
            bindIcon(stickerIcon, false);
        }

        /**
         * A checked row gets the checked background, and a locked icon shows its tips badge.
         */
        public void bindIcon(ThemeApkEntity.StickerIcon stickerIcon, boolean checked) {
            // The spinner is shown for every bind, even when the view is being reused. It starts
            // before the load, whose ready callback may come at once from the memory cache.
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimator.start();
            ImageLoader.with(itemView.getContext()).load(stickerIcon.getImg())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The icon cannot be tapped when its thumbnail fails to load.
                            iconView.setClickable(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // end() jumps to 360 degrees, which looks the same as the start, then
                            // the spinner is hidden. Returning false lets Glide still put the
                            // drawable into iconView.
                            loadingAnimator.end();
                            loadingView.setVisibility(View.INVISIBLE);
                            // Taps are enabled only once the thumbnail is displayed.
                            iconView.setClickable(true);
                            return false;
                        }
                    }).into(iconView);

            if (checked) {
                itemView.setBackgroundResource(R.drawable.store_item_checked);
            } else {
                itemView.setBackgroundResource(R.drawable.store_item_uncheck);
            }

            // Both branches set the visibility, so a reused row never keeps the badge from an
            // earlier item.
            if (stickerIcon.isLock()) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void recycle() {
            // Stops an animator that is still spinning, for example when the load never finished.
            if (loadingAnimator != null && loadingAnimator.isRunning()) {
                loadingAnimator.cancel();
            }
        }
    }

    private static final class StickerIconAdapter extends BaseRecyclerAdapter<StickerIconViewHolder, ThemeApkEntity.StickerIcon> {
        private OnItemClickListener itemClickListener;
        /**
         * NO_POSITION means nothing is selected yet, so the first selection has no old row to
         * refresh.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;

        public StickerIconAdapter(Context context) {
            super(context);
        }

        @Override
        public void setItems(List<ThemeApkEntity.StickerIcon> data) {
            moveLockedToEnd(data);
            super.setItems(data);
        }

        /**
         * Keeps the relative order in each group: [A(locked), B, C(locked), D] becomes [B, D, A,
         * C]. A null list is left alone. The list must support removal through its iterator.
         */
        private void moveLockedToEnd(List<ThemeApkEntity.StickerIcon> data) {
            if (data != null) {
                List<ThemeApkEntity.StickerIcon> locked = new ArrayList<>();
                Iterator<ThemeApkEntity.StickerIcon> iterator = data.iterator();
                ThemeApkEntity.StickerIcon stickerIcon;
                while (iterator.hasNext()) {
                    if ((stickerIcon = iterator.next()).isLock()) {
                        locked.add(stickerIcon);
                        iterator.remove();
                    }
                }
                data.addAll(locked);
            }
        }

        /**
         * Rebinds both the new and the old row, so each redraws its background: selecting 2 after
         * 0 refreshes rows 2 and 0. The outer activity can call this private method because the
         * adapter is nested in it.
         */
        private void setSelectedPosition(int position) {
            int oldSelectedPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(oldSelectedPosition);
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public StickerIconViewHolder createViewHolder(View view, int viewType) {
            return new StickerIconViewHolder(view, itemClickListener);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.sticker_detail_item;
        }

        @Override
        public void onBindViewHolder(StickerIconViewHolder holder, int position) {
            // The row whose position equals selectedPosition is bound as checked.
            holder.bindIcon(items == null ? null : items.get(position), position == selectedPosition);
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
