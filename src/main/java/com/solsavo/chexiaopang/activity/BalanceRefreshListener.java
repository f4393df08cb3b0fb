/*
 * Pull-to-refresh callback for WalletBalanceActivity that refetches from page 1. It shares the
 * loading flag with the footer listener, so a refresh is skipped while a fetch is marked running.
 * Callback b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class BalanceRefreshListener implements g.f<ListView> {
	final WalletBalanceActivity activity;

	BalanceRefreshListener(WalletBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		// 下拉刷新从第一页重新加载，加载中不重复请求
		if (!activity.loading) {
			activity.loading = true;
			activity.fetchPage(1);
		}
	}

	@Override
	public void b(g<ListView> refreshView) {
	}
}
