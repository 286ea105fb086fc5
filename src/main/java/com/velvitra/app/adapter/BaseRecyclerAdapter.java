/*
 * Base recycler adapter whose subclasses supply only a layout id and a holder factory.
 * onCreateViewHolder inflates the layout against the parent without attaching it, and
 * onBindViewHolder passes the item at the position to the holder's bind. onViewRecycled calls
 * recycle so the holder can stop its work. The list is stored as given, not copied, and a null
 * list counts as empty.
 */
package com.velvitra.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder<T>, T>
        extends RecyclerView.Adapter<VH> {
    protected List<T> items;
    private final LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws every row. Later edits to the same list object show only
     * after another notify.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public abstract VH createViewHolder(View view, int viewType);

    public abstract int getLayoutId(int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewRecycled(VH holder) {
        holder.recycle();
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);

        /** Stops work that bind started. */
        public void recycle() {
        }
    }
}
