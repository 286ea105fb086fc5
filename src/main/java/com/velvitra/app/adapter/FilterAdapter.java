/*
 * Lists the filter display names from R.array.filter_tips_name, one TextView row each. The row at
 * selectedPosition gets the selected state and colour; the others get white or dark text depending
 * on the style. A tap reports the row's current adapter position to the registered listener.
 */
package com.velvitra.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;

/** The filters' display names, the selected one marked. */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final String[] names;
    private int selectedPosition;
    private boolean whiteStyle;
    private OnItemClickListener listener;

    public FilterAdapter(Context context) {
        // The array is read once. Its length is the item count, and a position indexes it
        // directly.
        names = context.getResources().getStringArray(R.array.filter_tips_name);
    }

    public void setWhiteStyle(boolean whiteStyle) {
        this.whiteStyle = whiteStyle;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Only stores the index. Rows show the change when next bound, so the caller has to notify
        // the adapter.
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, since onBindViewHolder casts itemView to one.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows moved rows; while the holder
                // is being removed it is RecyclerView.NO_POSITION (-1). The listener must be set
                // before any row can be tapped, because it is called without a null check.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        boolean selected = position == selectedPosition;
        name.setText(names[position]);
        name.setSelected(selected);
        // Selection wins over style; for example, with whiteStyle true the selected row uses
        // filter_selected and the rest use filter_text_white.
        name.setTextColor(name.getResources().getColor(selected ? R.color.filter_selected
                : whiteStyle ? R.color.filter_text_white : R.color.filter_text_dark));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds the space on both sides of every item, so neighbouring items sit two spaces
            // apart and the ends have one.
            int space = parent.getResources().getDimensionPixelSize(R.dimen.filter_item_space);
            outRect.set(space, 0, space, 0);
        }
    }
}
