package com.velvitra.filter;

// SKELETON
public interface FilterChangeListener {
    void onFilterChanged(int position);
}
