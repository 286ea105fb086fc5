package com.velvitra.filter;

/** Told when a swipe on the camera view changes the filter. */
public interface FilterChangeListener {

    // position: index in R.array.filter_name
    void onFilterChanged(int position);
}
