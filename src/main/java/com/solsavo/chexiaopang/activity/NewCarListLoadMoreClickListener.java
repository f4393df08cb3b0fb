/*
 * Sends a click straight to NewCarListActivity.loadMore, with no loading check of its own.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class NewCarListLoadMoreClickListener implements android.view.View.OnClickListener {

	final NewCarListActivity activity;

	NewCarListLoadMoreClickListener(NewCarListActivity newCarListActivity) {
		super();
		activity = newCarListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMore();
	}

}
