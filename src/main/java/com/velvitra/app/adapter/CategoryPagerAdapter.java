/*
 * Builds each ViewPager page on demand from the category list. A type-2 category becomes a single
 * image that opens or downloads that category's package. Any other type becomes a five-column grid
 * whose adapter is taken from AdapterCache, or made and stored there, so a destroyed page comes
 * back with the same items. A tapped cell hands its entity and name to the StickerSelector.
 */
package com.velvitra.app.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.network.entity.StickerCategoryEntity;
import com.velvitra.network.entity.StickerDetailEntity;
import com.velvitra.network.entity.ThemeStickerEntity;
import com.velvitra.utils.StoreUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page per category: type 1 and 3 a grid starting with "none", type 2 the offer. */
public class CategoryPagerAdapter extends PagerAdapter {

    private final List<StickerCategoryEntity> categories;
    private final StickerSelector selector;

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
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; its grid adapter stays in AdapterCache for the next
        // instantiation.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final StickerCategoryEntity category = categories.get(position);
        View page;
        if (category.getT() == 2) {
            page = new ImageView(container.getContext());
            ((ImageView) page).setImageResource(R.drawable.theme_gift);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreUtils.openOrDownload(category.getPkg(), StoreUtils.getDefaultReferrer());
                }
            });
        } else {
            // Only the first visit to a category builds the adapter and reads the asset listings.
            // Later visits reuse it until AdapterCache.clear.
            if (!AdapterCache.ADAPTERS.containsKey(category)) {
                AdapterCache.ADAPTERS.put(category, new PageAdapter(container.getContext(), category));
            }
            final PageAdapter adapter = (PageAdapter) AdapterCache.ADAPTERS.get(category);
            GridView grid = new GridView(container.getContext());
            grid.setNumColumns(5);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the grid cell, which indexes both parallel lists of the page
                    // adapter, so cell 0 passes the "none" entry with a null name.
                    selector.selectOnPage(view, adapter.items.get(position), adapter.names.get(position));
                }
            });
            page = grid;
        }
        container.addView(page);
        return page;
    }

    /** One grid's entities and sticker names (icons: stickers/<name>/icon.png). */
    private class PageAdapter extends IconAdapter {

        /**
         * Parallel to items: names.get(i) is the sticker folder for items.get(i), and it is null
         * for the "none" entry at index 0.
         */
        final List<String> names = new ArrayList<>();
        /**
         * Assets of the package the icons come from: the theme package for type 3 and this app for
         * the rest. It stays null when createPackageContext throws.
         */
        private AssetManager assets;

        PageAdapter(Context context, StickerCategoryEntity category) {
            super(context, new ArrayList<Object>(), R.layout.face_item);
            String pkg = category.getPkg();
            try {
                // Type 3 lists the sticker folders in another installed package's assets, each
                // wrapped with its path; for example, folder "dog" gives "stickers/dog".
                if (category.getT() == 3) {
                    add(new ThemeStickerEntity(pkg, null), null);
                    // createPackageContext throws when the theme package is not installed. The
                    // catch then leaves the grid with just the "none" entry already added.
                    assets = context.createPackageContext(pkg, 0).getAssets();
                    for (String name : assets.list("stickers")) {
                        add(new ThemeStickerEntity(pkg, "stickers/" + name), name);
                    }
                } else {
                    // Other types list the category's own details, and their "none" entry is an
                    // empty StickerDetailEntity.
                    add(new StickerDetailEntity(), null);
                    assets = context.getAssets();
                    for (StickerDetailEntity detail : category.getD()) {
                        // 3: shipped (no downloads).
                        String name = detail.getN();
                        // A detail whose asset folder lists sticker.json gets status 3, and any
                        // other gets 0; for example, stickers/crown holding sticker.json gives 3.
                        detail.setDownStatus(Arrays.asList(assets.list("stickers/" + name)).contains("sticker.json") ? 3 : 0);
                        add(detail, name);
                    }
                }
            } catch (Exception e) {
                // d missing or the theme package gone: just "none".
                e.printStackTrace();
            }
        }

        /**
         * Keeps items and names the same length. items is the list passed to super, so the cast
         * lets entries be appended to it.
         */
        private void add(Object item, String name) {
            ((List<Object>) items).add(item);
            names.add(name);
        }

        @Override
        int bind(ImageView view, int position) {
            String name = names.get(position);
            // The "none" cell shows the none drawable and is never marked.
            if (name == null) {
                view.setImageResource(R.drawable.sticker_none);
                return 0;
            }
            // The icon is decoded on every getView. A missing icon.png clears the image, so a
            // recycled cell does not keep the old icon.
            try (InputStream in = assets.open("stickers/" + name + "/icon.png")) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                view.setImageBitmap(null);
            }
            // The cell is marked with half-transparent white when its folder name equals the
            // selector's selectedName, in any grid that lists that name.
            return name.equals(selector.selectedName) ? 0x80FFFFFF : 0;
        }
    }
}
