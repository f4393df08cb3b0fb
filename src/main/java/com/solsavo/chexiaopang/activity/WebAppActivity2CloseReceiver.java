/*
 * Broadcast receiver for the second web app screen. The close-all-pages and logout actions finish
 * the screen. The payment state action is forwarded to payHandler as message 829 for state 0 or
 * 830 otherwise, and the handler turns it into a call to the page's payment callback.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class WebAppActivity2CloseReceiver extends BroadcastReceiver {
	final WebAppActivity2 activity;

	WebAppActivity2CloseReceiver(WebAppActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Two actions lead to the same result: the screen is finished.
		if (action.equals("chexiaopang.close_all_page")) {
			activity.finish();
		} else if (action.equals("chexiaopang.broadcast_command_logout")) {
			activity.finish();
		} else if (action.equals("chexiaopang.weixin_pay_state")) {// 微信支付结果
			// A missing state extra reads as -1, so it is reported as 830.
			int state = intent.getIntExtra("__extra_state", -1);
			// obtainMessage returns a Message aimed at payHandler, so the message is handled on
			// that handler's thread.
			Message msg = activity.payHandler.obtainMessage();
			if (state == 0) {
				msg.what = 829;
			} else {
				msg.what = 830;
			}
			activity.payHandler.sendMessage(msg);
		}
	}
}
