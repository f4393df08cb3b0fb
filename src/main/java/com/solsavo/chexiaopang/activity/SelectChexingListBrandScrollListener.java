package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

class SelectChexingListBrandScrollListener implements AbsListView.OnScrollListener {
    final SelectChexingListActivity activity;

    SelectChexingListBrandScrollListener(SelectChexingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.foreground1.setVisibility(8);
        activity.seriesListView.setVisibility(8);
        activity.modelListView.setVisibility(8);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
