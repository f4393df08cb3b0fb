/*
 * Reloads page 1 of the urgent sale list for any broadcast it receives and skips the reload when a
 * load is already running. The action is not checked here, so registration decides which
 * broadcasts arrive.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * chexiaopang.urgent_all / chexiaopang.urgent_custom：重新加载列表第一页
 */
class UrgentRefreshReceiver extends BroadcastReceiver {
	final UrgentSaleListActivity activity;

	UrgentRefreshReceiver(UrgentSaleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.loading) {
			activity.loadPage(1);
		}
	}
}
