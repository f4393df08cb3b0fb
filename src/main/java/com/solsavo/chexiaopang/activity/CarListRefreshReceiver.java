/*
 * Receiver held by CarListActivity that maps two broadcast actions onto it. The ad-refresh action
 * calls refreshAd, the car-list action reloads page 1, and any other action is ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 车源列表的刷新广播：广告更新时重新显示广告，再次点击车源标签时重新加载第一页
 */
class CarListRefreshReceiver extends BroadcastReceiver {
    final CarListActivity activity;

    CarListRefreshReceiver(CarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("chexiaopang.refresh_ad_sub".equals(action)) {
            activity.refreshAd();
        } else if ("chexiaopang.refresh_carlist".equals(action)) {
            activity.loadPage(1);
        }
    }
}
