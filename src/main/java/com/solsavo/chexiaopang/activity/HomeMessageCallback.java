/*
 * Handler.Callback over HomeActivity. MSG_SHOW_QRCODE opens the QR popup and is reported as
 * handled. Any other what returns false, so the Handler's own handleMessage gets it.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 首页的消息处理：菜单要求在首页上完成的动作
 */
class HomeMessageCallback implements Handler.Callback {
	/** 显示二维码弹窗 */
	static final int MSG_SHOW_QRCODE = 1;

	final HomeActivity activity;

	HomeMessageCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_SHOW_QRCODE) {
			activity.showQrCodePopup();
			return true;
		}
		return false;
	}
}
