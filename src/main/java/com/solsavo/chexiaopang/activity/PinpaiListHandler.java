/*
 * Handles messages for the brand list; message 800 carries a PinpaiData and opens ChexiActivity
 * for that brand.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.PinpaiData;

class PinpaiListHandler implements Handler.Callback {
	final PinpaiListActivity activity;

	PinpaiListHandler(PinpaiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 800:
				// 展开该品牌
				PinpaiData pinpai = (PinpaiData) msg.obj;

				Intent intent = new Intent(activity, ChexiActivity.class);
				// Sends the current brand and series id lists and the brand limit, so the next
				// screen can continue the same selection.
				intent.putIntegerArrayListExtra("__extra_pinpaiids", activity.selectedBrandIds);
				intent.putIntegerArrayListExtra("__extra_chexiids", activity.selectedChexiIds);
				intent.putExtra("__extra_pinpai", pinpai);
				intent.putExtra("__extra_pinpaimax", activity.maxBrands);
				// The result comes back to PinpaiListActivity under request code 10016.
				activity.startActivityForResult(intent, 10016);
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
