/*
 * Keeps the profile screen current from three broadcasts. A gold update reloads the user info and
 * redraws the coin count. A main_me broadcast runs RefreshInfoTask when the last query time is
 * missing or stale. An update_userinfo broadcast calls refreshUserInfo.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;

class MeUpdateReceiver extends BroadcastReceiver {
    final MeActivity activity;

    MeUpdateReceiver(MeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("chexiaopang.gold_update")) {
            activity.userInfo = MeActivity.share.getUserInfo();
            // The label is the me_goldcoin_num string followed by the coin count and a counter
            // suffix.
            activity.goldcoinText.setText(new StringBuilder(String.valueOf(activity.getString(R.string.me_goldcoin_num))).append(
                    activity.userInfo.goldcoin).append("个").toString());
        } else if (action.equals("chexiaopang.main_me")) {
            // Reads the stored last query time for this user, formatted as yyyy-MM-dd HH:mm:ss; an
            // empty result means no query has been recorded.
            String day = MeActivity.share.getQueryTimeFormatted(activity.userInfo.id,
                    1990000, "yyyy-MM-dd HH:mm:ss");
            try {
                boolean req = false;
                if (TextUtils.isEmpty(day)) {
                    req = true;
                } else {
                    double hour = AppUtils.hoursBetween(day, AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                    // More than 0.15 hours since the last query triggers a refresh. For example,
                    // 9.6 minutes is 0.16 hours and refreshes, while 6 minutes is 0.1 hours and
                    // does not.
                    if (hour > 0.15) {
                        req = true;
                    }
                }
                if (req)
                    activity.new RefreshInfoTask().execute();
            } catch (Exception ex) {
                // If the stored time cannot be parsed or compared, the refresh runs anyway.
                ex.printStackTrace();
                activity.new RefreshInfoTask().execute();
            }
        } else if (action.equals("chexiaopang.update_userinfo")) {
            activity.refreshUserInfo();
        }
    }
}
