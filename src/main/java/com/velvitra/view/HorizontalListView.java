package com.velvitra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

// SKELETON
public class HorizontalListView extends LinearLayout {
    public HorizontalListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setAdapter(ListAdapter adapter) { }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { }
}
