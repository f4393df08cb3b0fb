/*
 * Reloads MyCarListActivity from page 1 when a is called, unless a load is already running; b does
 * nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class MyCarListRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {

	final MyCarListActivity activity;

	MyCarListRefreshListener(MyCarListActivity myCarListActivity) {
		super();
		activity = myCarListActivity;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
		if (!activity.loading) {
			// Set before loadPage, so a second trigger in the meantime is ignored.
			activity.loading = true;
			activity.loadPage(1);
		}
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
	}
}
