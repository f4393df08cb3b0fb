package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class YzmReceiver extends BroadcastReceiver {
	final LoginActivity activity;

	YzmReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("chexiaopang.broadcast_command_yzm") && !activity.flag) {
			activity.flag = true;
			String yzm = intent.getStringExtra("__extra_yzm");
			if (!TextUtils.isEmpty(yzm)) {
				activity.captchaEdit.setText(yzm);
			}
		}
	}
}
