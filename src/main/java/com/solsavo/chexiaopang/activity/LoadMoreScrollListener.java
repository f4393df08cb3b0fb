package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MarketActivity activity;

    LoadMoreScrollListener(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible and no load is running. More pages must remain,
        // the adapter must hold at least CounterDefaults.DEFAULT_COUNT rows and the network must be up.
        if (((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) && !activity.loading
                && activity.hasMorePages && activity.listAdapter.getCount() >= CounterDefaults.DEFAULT_COUNT && AppUtils.isNetworkAvailable(activity)) {
            activity.loadNextPage();
        }
    }
}
