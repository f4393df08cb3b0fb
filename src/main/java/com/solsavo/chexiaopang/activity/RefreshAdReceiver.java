/*
 * Reloads the market screen's ad header whenever a refresh_ad_sub broadcast arrives; any other
 * action delivered to it is ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshAdReceiver extends BroadcastReceiver {
    final MarketActivity activity;

    RefreshAdReceiver(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        if (action.equals("chexiaopang.refresh_ad_sub")) {
            activity.loadAdHeader();
        }
    }
}
