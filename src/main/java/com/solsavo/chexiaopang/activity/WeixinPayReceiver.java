/*
 * Turns the pay-state broadcast into a message for the activity's handler. State 0 becomes code
 * 829, and any other state becomes 830, including a missing extra, which reads as -1.
 * PayResultHandler maps these to page callbacks.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class WeixinPayReceiver extends BroadcastReceiver {
    final ManageMyCarActivity activity;

    WeixinPayReceiver(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("chexiaopang.weixin_pay_state")) {
            final int state = intent.getIntExtra("__extra_state", -1);
            // obtainMessage binds the message to that handler, and sendMessage queues it for the
            // handler's thread instead of running it inline.
            Message msg = activity.handler.obtainMessage();
            if (state == 0) {
                msg.what = 829;
            } else {
                msg.what = 830;
            }
            activity.handler.sendMessage(msg);
        }
    }
}
