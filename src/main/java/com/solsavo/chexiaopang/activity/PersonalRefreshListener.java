/*
 * Pull-to-refresh listener for the personal list; its a callback reloads page 1 when no load is
 * running.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class PersonalRefreshListener implements g.f<ListView> {
	final PersonalActivity activity;

	PersonalRefreshListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		if (!activity.loading) {
			activity.loading = true;
			// The flag is set before loadPage, so a second pull or a footer tap during the reload
			// is ignored.
			activity.loadPage(1);
		}
	}

	@Override
	public void b(g<ListView> refreshView) {
	}
}
