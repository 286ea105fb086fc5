/*
 * An icon list of Item entries, each drawn from its iconRes. The cell at selectedPosition gets a
 * translucent black background in white style and translucent white otherwise. addPresetItems
 * appends the bundled stickers to a caller's list.
 */
package com.velvitra.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;

import java.util.List;

/** The bottom sticker list; white style (light backgrounds) marks in dark. */
public class StickerListAdapter extends IconAdapter {

    public static class Item {
        public boolean packaged;
        public int iconRes;
        public String name;
    }

    /** The first item is the starting sticker. */
    private int selectedPosition;
    private boolean whiteStyle;

    public StickerListAdapter(Context context, List<Item> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    /** The packaged stickers shipped in assets/stickers. */
    public static void addPresetItems(List<Item> items) {
        Item crown = new Item();
        crown.packaged = true;
        crown.iconRes = R.drawable.sticker_crown;
        crown.name = "crown";
        items.add(crown);
    }

    /**
     * Only stores the index, so the marking shows once the cells are redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setWhiteStyle(boolean whiteStyle) {
        this.whiteStyle = whiteStyle;
        notifyDataSetChanged();
    }

    @Override
    int bind(ImageView view, int position) {
        view.setImageResource(((Item) items.get(position)).iconRes);
        // For example, with selectedPosition 2 in white style, cell 2 gets 0x40000000
        // (quarter-opaque black) and every other cell gets 0, meaning no tint.
        return position != selectedPosition ? 0 : whiteStyle ? 0x40000000 : 0x80FFFFFF;
    }
}
