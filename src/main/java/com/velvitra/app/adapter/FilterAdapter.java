package com.velvitra.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// SKELETON
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FilterAdapter(Context context) { }
    public void setOnItemClickListener(OnItemClickListener listener) { }
    public void setSelectedPosition(int position) { }
    public void setWhiteStyle(boolean white) { }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    @Override public int getItemCount() { return 0; }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
    }
}
