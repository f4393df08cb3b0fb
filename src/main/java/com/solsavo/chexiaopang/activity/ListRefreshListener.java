/*
 * Pull callback a reloads UrgentSaleListActivity from page 1 unless its loading flag is set, and
 * callback b does nothing. The flag is not set here.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class ListRefreshListener implements g.f<ListView> {
	final UrgentSaleListActivity activity;

	ListRefreshListener(UrgentSaleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		if (!activity.loading) {
			activity.loadPage(1);
		}
	}

	@Override
	public void b(g<ListView> refreshView) {
	}
}
