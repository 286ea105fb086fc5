package com.velvitra.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.velvitra.network.entity.StickerCategoryEntity;

import java.util.List;

// SKELETON
public class CategoryPagerAdapter extends PagerAdapter {
    public CategoryPagerAdapter(List<StickerCategoryEntity> categories, StickerSelector selector) { }
    @Override public int getCount() { return 0; }
    @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
}
