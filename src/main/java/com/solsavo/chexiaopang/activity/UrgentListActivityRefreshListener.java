/*
 * Pull-to-refresh listener. Method a refreshes the list unless a load is already running, which
 * prevents overlapping loads; method b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class UrgentListActivityRefreshListener implements g.f<ListView> {
	final UrgentListActivity activity;

	UrgentListActivityRefreshListener(UrgentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		if (!activity.loading) {
			activity.refresh();
		}
	}

	@Override
	public void b(g<ListView> refreshView) {
	}
}
