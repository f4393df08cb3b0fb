/*
 * Click handler that only forwards to the home activity's showQrCodePopup; it holds no other
 * state.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

/**
 * 首页左上角的二维码按钮
 */
class TopLeftQrClickListener implements View.OnClickListener {
	final HomeActivity activity;

	TopLeftQrClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showQrCodePopup();
	}
}
