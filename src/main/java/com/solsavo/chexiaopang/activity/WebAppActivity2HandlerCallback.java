/*
 * Handles messages for the second web app screen's handler. Message 828 shows a toast from the
 * bundle text, and 829, 830 and 831 call the page's __web__paycallback with 1, 2 and 3. Message
 * 832 passes a location from the bundle to sendLocationCallback.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.PositionData;

class WebAppActivity2HandlerCallback implements Handler.Callback {
	final WebAppActivity2 activity;

	WebAppActivity2HandlerCallback(WebAppActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 828:
			String info = bundle.getString("__extra_pay_toast_info");
			activity.showToastInfo(info);
			break;
		case 829:
			// The close receiver sends 829 when the payment state is 0, so state 0 reaches the
			// page as 1.
			activity.webView.loadUrl("javascript:__web__paycallback(1)");
			break;
		case 830:
			activity.webView.loadUrl("javascript:__web__paycallback(2)");
			break;
		case 831:
			activity.webView.loadUrl("javascript:__web__paycallback(3)");
			break;
		case 832:
			// Message 832 must carry a PositionData under "__extra_location"; its fields are
			// passed in the order id, name, address, type, latitude, longitude.
			PositionData data = (PositionData) bundle
					.getSerializable("__extra_location");
			activity.sendLocationCallback(data.id, data.name, data.address,
					data.type, data.latitude, data.longitude);
			break;
		}
		// Returning false lets the Handler's own handleMessage still run.
		return false;
	}
}
