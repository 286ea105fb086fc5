/*
 * Shows each category's icon, looked up as a drawable by the name in ic, and tints the tab at
 * selectedPosition. setSelectedPosition redraws every tab.
 */
package com.velvitra.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.network.entity.StickerCategoryEntity;

import java.util.List;

/** The category tabs: each category's icon (ic, a drawable name). */
public class CategoryTabAdapter extends IconAdapter {

    /**
     * Starts at 0, so the first tab is marked until another position is set.
     */
    private int selectedPosition;

    public CategoryTabAdapter(Context context, List<StickerCategoryEntity> categories) {
        super(context, categories, R.layout.face_item);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    int bind(ImageView view, int position) {
        String icon = ((StickerCategoryEntity) items.get(position)).getIc();
        // A null ic, or a name with no matching drawable, gives id 0, which leaves the tab without
        // an image.
        view.setImageResource(icon == null ? 0 : context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        return position == selectedPosition ? 0x80FFFFFF : 0;
    }
}
