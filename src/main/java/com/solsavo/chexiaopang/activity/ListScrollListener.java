/*
 * Watches UrgentSaleListActivity's list and asks for the next page when the bottom is reached.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

import com.solsavo.chexiaopang.AppConstants.CounterDefaults;

/**
 * 滚动到最后一行时加载下一页（列表至少有一整页时）
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	final UrgentSaleListActivity activity;

	ListScrollListener(UrgentSaleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Every condition must hold: a non-empty list, the last row on screen, no load running,
		// hasMore, an existing footer and at least DEFAULT_COUNT adapter items. A short first page
		// therefore never pages, and repeated onScroll calls are held back only by these checks.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
				&& !activity.loading && activity.hasMore && activity.footerView != null
				&& activity.adapter.getCount() >= CounterDefaults.DEFAULT_COUNT) {
			activity.loadMore();
		}
	}
}
