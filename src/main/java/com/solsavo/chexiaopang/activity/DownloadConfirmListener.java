/*
 * Dialog button handler that opens the file download screen for one URL and waits for its result.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final String url;

	DownloadConfirmListener(BaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, DownFileActivity.class);
		intent.putExtra("__extra_url", url);
		// The URL travels as the "__extra_url" extra, and request code 10028 is the same one the
		// web view download listeners use.
		activity.startActivityForResult(intent, 10028);
	}
}
