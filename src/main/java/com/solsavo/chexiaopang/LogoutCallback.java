/*
 * Wraps a caller's logout callback. On success it clears the app model's local cache and then
 * forwards the call. Errors and progress pass straight through, and a null callback is allowed.
 */
package com.solsavo.chexiaopang;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
	final HXHelper hxHelper;
	private final EMCallBack callback;

	LogoutCallback(HXHelper hxHelper, EMCallBack callback) {
		this.hxHelper = hxHelper;
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		// The cache is cleared before the caller is told of success, so by then the car database
		// helper has been released.
		hxHelper.getAppModel().clearLocalCache();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void onError(int code, String message) {
		if (callback != null) {
			callback.onError(code, message);
		}
	}

	@Override
	public void onProgress(int progress, String status) {
		if (callback != null) {
			callback.onProgress(progress, status);
		}
	}
}
