/*
 * Calls the car list's loadMore when scrolling reaches the end of the list.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.AppConstants.CounterDefaults;

class CarListScrollListener implements AbsListView.OnScrollListener
{

	final CarListActivity carListActivity;

	CarListScrollListener(CarListActivity carlistactivity)
	{
		super();
		carListActivity = carlistactivity;
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		// Fires only when the last row is visible (first visible plus visible count equals the
		// total, e.g. 15 + 5 = 20) and the list is non-empty. No load may be running, more pages
		// must remain, the adapter must hold at least DEFAULT_COUNT rows and the network must be
		// available.
		if ((i + j) == k && k > 0 && !carListActivity.loading && carListActivity.hasMore && carListActivity.listAdapter.getCount() >= CounterDefaults.DEFAULT_COUNT
				&& AppUtils.isNetworkAvailable(carListActivity))
			carListActivity.loadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
	}
}
