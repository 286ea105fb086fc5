/*
 * Lays out every view an adapter supplies in one horizontal LinearLayout inside a scroll view. It
 * rebuilds that row whenever the adapter reports a change. A click on an item goes to the
 * AdapterView listener with the item's index.
 */
package com.velvitra.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** The adapter's views in a row scrolling sideways; taps report a null parent (this is no AdapterView). */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // LinearLayout defaults to horizontal orientation, which is what makes the row run
        // sideways.
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The observer refills the row on notifyDataSetChanged, and the direct fill below shows
        // the current data at once.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        // Every item is discarded and created again with no recycled view, so each change costs
        // work in proportion to the adapter's count.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each click handler keeps its own index.
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is passed as both the position and the id.
                    listener.onItemClick(null, v, position, position);
                }
            });
            row.addView(item);
        }
    }
}
