/*
 * Refreshes MyUrgentListActivity when a is called, unless loading is already set; b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

class UrgentListRefreshListener implements com.handmark.pulltorefresh.library.g.f<ListView> {

	final MyUrgentListActivity activity;

	UrgentListRefreshListener(
			MyUrgentListActivity myUrgentListActivity) {
		super();
		activity = myUrgentListActivity;
	}

	@Override
	public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
		if (!activity.loading) {
			// Set before refreshList, so a repeat call in the meantime is ignored.
			activity.loading = true;
			activity.refreshList();
		}
	}

	@Override
	public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
	}
}
