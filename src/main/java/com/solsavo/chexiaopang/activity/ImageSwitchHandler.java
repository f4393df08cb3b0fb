package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

class ImageSwitchHandler extends Handler {
	final LuyinActivity activity;

	ImageSwitchHandler(LuyinActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		activity.micImage.setImageDrawable(activity.animFrames[what]);
	}
}
