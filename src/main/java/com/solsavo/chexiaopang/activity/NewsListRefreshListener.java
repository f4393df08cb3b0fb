/*
 * Pull-to-refresh listener for the news list; its a callback reloads from page 1.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class NewsListRefreshListener implements g.f<ListView> {
	final NewsListActivity activity;

	NewsListRefreshListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		if (!activity.isLoading) {
			activity.isLoading = true;
			// A refresh starts only when no load is running, because it shares isLoading with the
			// footer load-more.
			activity.loadPage(1);
		}
	}

	@Override
	public void b(g<ListView> refreshView) {

	}
}
