/*
 * Scroll listener for the series list. Every change of scroll state hides foreground2 and the
 * model list, and leaves foreground1 and the series list as they are.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AbsListView;

class SelectChexingListPageScrollListener implements AbsListView.OnScrollListener {
    final SelectChexingListActivity activity;

    SelectChexingListPageScrollListener(SelectChexingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.foreground2.setVisibility(View.GONE);
        activity.modelListView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
