/*
 * Maps each broadcast action string to one refresh method on the home activity; actions not
 * matched are ignored. The actions that actually arrive depend on the filter used to register this
 * receiver.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsavo.chexiaopang.comm.RegionData;

/**
 * 首页的刷新广播：同步到新数据或城市、地区改变后更新对应的部分
 */
class RefreshBroadcastReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	RefreshBroadcastReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("chexiaopang.refresh_ad".equals(action)) {
			activity.initPopupAd();
		} else if ("chexiaopang.refresh_pv".equals(action)) {
			activity.updateStats();
		} else if ("chexiaopang.refresh_home_grid".equals(action)) {
			activity.populateMenus();
		} else if ("chexiaopang.refresh_home_ad".equals(action)) {
			activity.loadBanner();
		} else if ("chexiaopang.broadcast_command_update_city".equals(action)) {
			// User info is re-read from shared storage before the title is set, so the city lookup
			// uses the new cid.
			activity.userInfo = BaseActivity.share.getUserInfo();
			activity.setCityTitle(RegionData.getCityById(activity.userInfo.cid));
		} else if ("refresh_cheyuan".equals(action)) {
			// City preferences are reloaded before the home data, so the reload uses the new
			// preferences.
			activity.loadCityPrefs();
			activity.reloadHomeData();
		}
	}
}
