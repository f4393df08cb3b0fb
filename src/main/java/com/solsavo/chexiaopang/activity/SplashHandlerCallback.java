package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandlerCallback implements Handler.Callback {
	final SplashActivity activity;

	SplashHandlerCallback(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * 833 is sent by InitDataTask when the local data is ready: a logged-in user goes to
	 * MainActivity, anyone else to the guide.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 833) {
			return false;
		}
		Intent intent;
		if (BaseActivity.share.hasUserInfo()) {
			intent = new Intent(activity, MainActivity.class);
		} else {
			intent = new Intent(activity, GuideActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
		return true;
	}
}
