/*
 * Scroll listener for the brand list. Every change of scroll state hides foreground1 and both the
 * series and model lists, whatever the state. Scroll positions are ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AbsListView;

class SelectChexingListBrandScrollListener implements AbsListView.OnScrollListener {
    final SelectChexingListActivity activity;

    SelectChexingListBrandScrollListener(SelectChexingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.foreground1.setVisibility(View.GONE);
        activity.seriesListView.setVisibility(View.GONE);
        activity.modelListView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
