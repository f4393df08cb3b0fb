/*
 * Listens for a single broadcast action and asks FindActivity to refresh its unread counts when it
 * arrives.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收紧急信息广播
 */
class UrgentInfoReceiver extends BroadcastReceiver {

    UrgentInfoReceiver(FindActivity findactivity) {
        activity = findactivity;
    }


    public void onReceive(Context context, Intent intent) {
        // Every other action is ignored, so registering this receiver for more actions has no
        // effect.
        if (intent.getAction().equals("chexiaopang.broadcast_command_urgentinfo")) {
            activity.updateUnreadCounts();
        }
    }
    final FindActivity activity;
}
