/*
 * Scroll listener that loads the next search page when the list is scrolled to its end. Changes of
 * scroll state are ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchActivity activity;

    SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // All five must hold: the last row is visible (first + visible == total), the list is not
        // empty, no load is running, a next page exists, and at least DEFAULT_COUNT results are
        // shown. For example, first 10 plus visible 10 with total 20 passes. With a network, the
        // next page is requested; without one, only the load-more footer is ensured.
        if (i + j == k && k > 0 && !activity.loadingMore && activity.hasNextPage && activity.searchAdapter.getCount() >= CounterDefaults.DEFAULT_COUNT)
            if (AppUtils.isNetworkAvailable(activity))
                activity.loadNextPage();
            else
                activity.ensureLoadMoreFooter();
    }
}
