/*
 * Reloads MyCarSelectorActivity from page 1 when a is called, unless a load is already running; b
 * does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class MyCarSelectorRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {

	final MyCarSelectorActivity activity;

	MyCarSelectorRefreshListener(MyCarSelectorActivity myCarSelectorActivity) {
		super();
		activity = myCarSelectorActivity;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
		if (!activity.loading) {
			// Set before loadPage, so a second trigger during the load is ignored.
			activity.loading = true;
			activity.loadPage(1);
		}
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
	}
}
