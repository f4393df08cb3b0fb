/*
 * Touch listener that consumes every touch on the QR popup and dismisses it on finger-up; it keeps
 * only the popup, not the activity.
 */
package com.solsavo.chexiaopang.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 二维码弹窗铺满屏幕，点击任意位置关闭
 */
class QrPopupTouchInterceptor implements View.OnTouchListener {
	final PopupWindow popup;

	QrPopupTouchInterceptor(HomeActivity activity, PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			popup.dismiss();
		}
		// Returning true for down and move as well means nothing underneath reacts to the gesture.
		return true;
	}
}
