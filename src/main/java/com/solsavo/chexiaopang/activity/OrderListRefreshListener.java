/*
 * Pull-to-refresh listener for the order list; its a callback reloads from page 1.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class OrderListRefreshListener implements g.f<ListView> {
	final OrderListActivity activity;

	OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		if (!activity.isLoading) {
			activity.isLoading = true;
			// A refresh is skipped while a page load is running, since load-more sets the same
			// flag.
			activity.loadPage(1);
		}
	}

	@Override
	public void b(g<ListView> refreshView) {

	}
}
