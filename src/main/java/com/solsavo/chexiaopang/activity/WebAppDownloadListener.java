/*
 * Sends every download the first web app screen's page starts to the file download screen,
 * together with the URL and the download title string. It waits for the result under request code
 * 10028.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.webkit.DownloadListener;

import com.solsavo.chexiaopang.R;

class WebAppDownloadListener implements DownloadListener {
	final WebAppActivity activity;

	WebAppDownloadListener(WebAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(activity, DownFileActivity.class);
		intent.putExtra("__extra_url", url);
		intent.putExtra("__extra_pay_title",
				activity.getString(R.string.downfile));
		activity.startActivityForResult(intent, 10028);
	}
}
