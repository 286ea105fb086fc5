package com.velvitra.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.network.entity.StickerCategoryEntity;

import java.util.List;

/**
 * The category panel's tabs: each category's icon (ic, a drawable name), the selected one marked.
 */
public class CategoryTabAdapter extends BaseAdapter {

    private final Context                     context;
    private final List<StickerCategoryEntity> categories;
    private int                               selectedPosition;

    public CategoryTabAdapter(Context context, List<StickerCategoryEntity> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView
                                                          : LayoutInflater.from(context).inflate(R.layout.face_item, parent, false));
        String icon = categories.get(position).getIc();
        view.setImageResource(icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        view.setBackgroundColor(position == selectedPosition ? 0x80FFFFFF : 0);
        return view;
    }
}
