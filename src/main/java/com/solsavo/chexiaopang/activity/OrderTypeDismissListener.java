/*
 * Forwards any dismissal of the popup window to OrderTypePopup, which posts message 835 to its
 * handler.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.PopupWindow;

class OrderTypeDismissListener implements PopupWindow.OnDismissListener {
	final OrderTypePopup popup;

	OrderTypeDismissListener(OrderTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.sendDismissMessage();
	}
}
