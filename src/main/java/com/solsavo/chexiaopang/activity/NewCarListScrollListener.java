/*
 * Starts paging when NewCarListActivity's list is scrolled to its end. It loads more when the
 * network is up and adds a footer when it is not.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;

class NewCarListScrollListener implements android.widget.AbsListView.OnScrollListener {

	final NewCarListActivity activity;

	NewCarListScrollListener(NewCarListActivity newCarListActivity) {
		super();
		activity = newCarListActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Called on every scroll callback. For example, first 10, visible 5 and total 15 meet the end
	 * test, while total 0 never does.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// load more when the last item becomes visible
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			// Skipped while a load is running or when hasMore is false.
			if (!activity.loadingMore
					&& activity.hasMore) {
				// If the adapter holds fewer than DEFAULT_COUNT rows, no further page is
				// requested.
				if (activity.adapter.getCount() >= CounterDefaults.DEFAULT_COUNT) {
					if (AppUtils.isNetworkAvailable(activity)) {
						activity.loadMore();
					} else {
						activity.addFooter();
					}
				}
			}
		}
	}
}
