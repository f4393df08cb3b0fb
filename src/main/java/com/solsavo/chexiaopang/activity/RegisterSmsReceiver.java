/*
 * Fills the registration captcha field from a broadcast carrying a verification code, acting on
 * only the first matching broadcast.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class RegisterSmsReceiver extends BroadcastReceiver {
	final RegisterActivity activity;

	RegisterSmsReceiver(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// codeSent is set before the code is checked, so even a broadcast with an empty code uses
		// up the single fill.
		if (intent.getAction().equals("chexiaopang.broadcast_command_yzm") && !activity.codeSent) {
			activity.codeSent = true;

			String code = intent.getStringExtra("__extra_yzm");
			// A null or empty code leaves the field unchanged.
			if (!TextUtils.isEmpty(code)) {
				activity.captchaEdit.setText(code);
			}
		}
	}
}
