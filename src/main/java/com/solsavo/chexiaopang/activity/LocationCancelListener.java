package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.util.Log;

class LocationCancelListener implements android.content.DialogInterface.OnCancelListener {
	final BaiduMapActivity activity;

	LocationCancelListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Log.d("map", "cancel retrieve location");
		activity.finish();
	}
}
