/*
 * Footer click that calls UrgentSaleListActivity.loadMore directly, without the scroll listener's
 * loading and hasMore checks.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final UrgentSaleListActivity activity;

	LoadMoreClickListener(UrgentSaleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMore();
	}
}
