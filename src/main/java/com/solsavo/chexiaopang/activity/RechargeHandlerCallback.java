/*
 * Turns handler messages on the recharge screen into toasts. Messages 829 and 831 also close the
 * screen with a result, while 830, 828 and 9999 only show text.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.R;

class RechargeHandlerCallback implements Handler.Callback {
	final WalletRechargeActivity activity;

	RechargeHandlerCallback(WalletRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 828 reads the bundle.
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 9999:
			activity.showToastInfo("连连支付");
			break;
		case 829:
			activity.showToastInfo(activity.getString(R.string.pay_success));
			activity.finishWithResult();
			break;
		case 830:
			activity.showToastInfo(activity.getString(R.string.pay_failure));
			break;
		case 831:
			activity.showToastInfo(activity.getString(R.string.pay_wait));
			activity.finishWithResult();
			break;
		case 828:
			// Message 828 must carry its text under "__extra_pay_toast_info"; the other codes use
			// fixed strings.
			String info = bundle.getString("__extra_pay_toast_info");
			activity.showToastInfo(info);
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
