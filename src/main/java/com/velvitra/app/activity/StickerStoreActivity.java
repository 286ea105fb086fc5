/*
 * Reads themes.json from assets once in onCreate and parses it with Gson into ThemeApkEntity
 * objects. The list goes to an anonymous BaseRecyclerAdapter that inflates store_theme_item for
 * every row. Each ThemeViewHolder fills its row on bind and remembers that theme. A tap then opens
 * the detail screen for the remembered theme, with "store" as the source.
 */
package com.velvitra.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.google.gson.reflect.TypeToken;
import com.velvitra.app.adapter.BaseRecyclerAdapter;
import com.velvitra.network.entity.ThemeApkEntity;
import com.velvitra.sticker.imageloader.ImageLoader;
import com.velvitra.utils.FileUtils;
import com.velvitra.utils.JsonUtils;

import java.util.List;

/** Lists the themes in assets/themes.json (picture, name, score); a tap opens the theme's detail screen. */
public class StickerStoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        RecyclerView themeRv = findViewById(R.id.theme_rv);
        themeRv.setLayoutManager(new LinearLayoutManager(this));
        // Every view type maps to the same layout and holder, so viewType is never used.
        BaseRecyclerAdapter<ThemeViewHolder, ThemeApkEntity> adapter =
                new BaseRecyclerAdapter<ThemeViewHolder, ThemeApkEntity>(this) {
                    @Override
                    public ThemeViewHolder createViewHolder(View view, int viewType) {
                        return new ThemeViewHolder(view);
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.store_theme_item;
                    }
                };
        // The asset is read and parsed on the main thread. The anonymous TypeToken subclass
        // carries the generic List<ThemeApkEntity> type so Gson builds the right element class.
        adapter.setItems(JsonUtils.fromJson(FileUtils.readAssetText(this, "themes.json"),
                new TypeToken<List<ThemeApkEntity>>() {
                }.getType()));
        themeRv.setAdapter(adapter);
    }

    private final class ThemeViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ThemeApkEntity>
            implements View.OnClickListener {
        private ImageView imgView;
        private TextView nameTv;
        private TextView scoreTv;
        /**
         * The theme last bound to this row, which onClick reads. Holders are reused across
         * positions, so it changes with every bind.
         */
        private ThemeApkEntity theme;

        ThemeViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.img_theme);
            nameTv = itemView.findViewById(R.id.txt_name);
            scoreTv = itemView.findViewById(R.id.txt_score);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(ThemeApkEntity theme) {
            this.theme = theme;
            nameTv.setText(theme.getN());
            // Formats the score with one decimal in the default locale, rounding half up; for
            // example, 4.25 shows as "4.3", and some locales print "4,3".
            scoreTv.setText(String.format("%.1f", theme.getS()));
            ImageLoader.with(StickerStoreActivity.this).load(theme.getImg())
                    .placeholder(R.drawable.model_placeholder)
                    .into(imgView);
        }

        @Override
        public void onClick(View v) {
            // Opens the details for the theme bound at the time of the tap, not the one the holder
            // was created for.
            StickerDetailsActivity.launch(StickerStoreActivity.this, theme, "store");
        }
    }
}
