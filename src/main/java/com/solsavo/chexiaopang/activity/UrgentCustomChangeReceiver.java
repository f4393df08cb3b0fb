/*
 * On the custom_change action, reloads the current user's custom condition from CustomConditionDao
 * to relabel the region column. It then re-broadcasts as urgent_custom so the region list reloads.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsavo.chexiaopang.database.CustomConditionDao;

/**
 * 定制条件变动：更新地区栏目的名称，并通知地区列表重新加载
 */
class UrgentCustomChangeReceiver extends BroadcastReceiver {
	final UrgentMainTab activity;

	UrgentCustomChangeReceiver(UrgentMainTab activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("chexiaopang.custom_change".equals(intent.getAction())) {
			activity.updateCityLabel(CustomConditionDao.getInstance(activity).findByUid(activity.currentUser.id));
			// The label is updated before the re-broadcast; any other action is ignored without a
			// broadcast.
			activity.sendBroadcast(new Intent("chexiaopang.urgent_custom"));
		}
	}
}
