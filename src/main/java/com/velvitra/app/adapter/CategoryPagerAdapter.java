package com.velvitra.app.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.network.entity.StickerCategoryEntity;
import com.velvitra.network.entity.StickerDetailEntity;
import com.velvitra.network.entity.ThemeStickerEntity;
import com.velvitra.utils.StoreUtils;
import com.velvitra.utils.ThemeStickerUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A page per category: a grid of its stickers (type 1) or of the installed theme package's
 * stickers (type 3), each grid starting with "none"; or an offer to get package pkg (type 2).
 */
public class CategoryPagerAdapter extends PagerAdapter {

    private final List<StickerCategoryEntity> categories;
    private final StickerSelector             selector;

    public CategoryPagerAdapter(List<StickerCategoryEntity> categories, StickerSelector selector) {
        this.categories = categories;
        this.selector = selector;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final StickerCategoryEntity category = categories.get(position);
        Context context = container.getContext();
        View page;
        if (category.getT() == 2) {
            ImageView offer = new ImageView(context);
            offer.setImageResource(R.drawable.theme_gift);
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreUtils.openOrDownload(category.getPkg(), StoreUtils.getDefaultReferrer());
                }
            });
            page = offer;
        } else {
            PageAdapter cached = (PageAdapter) AdapterCache.get(category);
            final PageAdapter adapter = cached != null ? cached : new PageAdapter(context, category);
            AdapterCache.put(category, adapter);
            GridView grid = new GridView(context);
            grid.setNumColumns(5);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selector.selectOnPage(view, adapter.items.get(position), adapter.names.get(position));
                }
            });
            page = grid;
        }
        container.addView(page);
        return page;
    }

    /** One grid's stickers; icons come from icon.png in each sticker's folder. */
    private class PageAdapter extends BaseAdapter {

        private final Context      context;
        private final List<Object> items = new ArrayList<>();
        private final List<String> names = new ArrayList<>();
        private AssetManager       assets;

        PageAdapter(Context context, StickerCategoryEntity category) {
            this.context = context;
            try {
                if (category.getT() == 3) {
                    add(new ThemeStickerEntity(category.getPkg(), null), null);
                    assets = context.createPackageContext(category.getPkg(), 0).getAssets();
                    for (String name : assets.list("stickers")) {
                        String path = "stickers/" + name;
                        add(new ThemeStickerEntity(category.getPkg(), path), ThemeStickerUtils.resolveStickerName(path));
                    }
                } else {
                    add(new StickerDetailEntity(), null);
                    assets = context.getAssets();
                    for (StickerDetailEntity detail : category.getD() != null ? category.getD() : new ArrayList<StickerDetailEntity>()) {
                        // 3: on the device, downloaded or shipped.
                        boolean onDevice = shipped(detail.getN())
                                           || new File(context.getFilesDir(), "stickers/" + detail.getN()).isDirectory();
                        detail.setDownStatus(onDevice ? 3 : 0);
                        add(detail, detail.getN());
                    }
                }
            } catch (Exception e) {
                // The package went away: its page keeps what was read.
                e.printStackTrace();
            }
        }

        private boolean shipped(String name) {
            try (InputStream in = assets.open("stickers/" + name + "/sticker.json")) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private void add(Object item, String name) {
            items.add(item);
            names.add(name);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) (convertView != null ? convertView
                                                              : LayoutInflater.from(context).inflate(R.layout.face_item, parent, false));
            String name = names.get(position);
            view.setImageResource(R.drawable.sticker_none);
            if (name != null) {
                try (InputStream in = assets.open("stickers/" + name + "/icon.png")) {
                    view.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    // No icon (e.g. a downloaded sticker): the item stays blank.
                    view.setImageDrawable(null);
                }
            }
            view.setBackgroundColor(name != null && name.equals(selector.selectedName) ? 0x80FFFFFF : 0);
            return view;
        }
    }
}
