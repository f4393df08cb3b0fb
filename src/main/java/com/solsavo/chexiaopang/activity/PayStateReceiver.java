/*
 * Turns the payment state broadcast into a message for the recharge screen's payHandler. State 0
 * becomes message 829, and any other value becomes 830.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class PayStateReceiver extends BroadcastReceiver {
	final WalletRechargeActivity activity;

	PayStateReceiver(WalletRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if (!action.equals("chexiaopang.weixin_pay_state")) {
			return;
		}

		// A missing extra reads as -1, so it is reported as 830.
		int state = intent.getIntExtra("__extra_state", -1);
		// obtainMessage returns a Message already aimed at payHandler, so the message is handled
		// on that handler's thread.
		Message msg = activity.payHandler.obtainMessage();
		if (state == 0) {
			msg.what = 829;
		} else {
			msg.what = 830;
		}
		activity.payHandler.sendMessage(msg);
	}
}
