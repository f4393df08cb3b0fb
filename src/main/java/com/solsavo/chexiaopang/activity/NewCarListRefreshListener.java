/*
 * Reloads page 1 of NewCarListActivity when a is called; b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class NewCarListRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {

	final NewCarListActivity activity;

	NewCarListRefreshListener(NewCarListActivity newCarListActivity) {
		super();
		activity = newCarListActivity;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
		// Uses loadingMore, the same flag the scroll listener checks, so a refresh and a load-more
		// cannot start together.
		if (!activity.loadingMore) {
			// refresh list action
			activity.loadingMore = true;
			activity.loadPage(1);
		}
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
	}
}
