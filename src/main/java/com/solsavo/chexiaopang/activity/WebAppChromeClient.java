/*
 * Web chrome client for the first web app screen. It closes the loading dialog at 100 percent
 * progress and sends page file inputs to the activity's image chooser dialog. It also puts each
 * page title in the top bar. Each openFileChooser form stores the page's callback on the activity
 * first, and the dialog's listeners later answer it or, on cancel, pass null.
 */
package com.solsavo.chexiaopang.activity;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebAppChromeClient extends WebChromeClient {
	final WebAppActivity activity;

	WebAppChromeClient(WebAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			activity.closeLoadDialogMsg();
		}
	}

	// Keep the page's upload callback and let the user pick an image source
	public void openFileChooser(ValueCallback<Uri> filePathCallback,
			String acceptType, String capture) {
		activity.filePathCallback = filePathCallback;
		activity.showImageChooserDialog();
	}

	/**
	 * Works like the three-argument form; acceptType is ignored.
	 */
	public void openFileChooser(ValueCallback<Uri> filePathCallback,
			String acceptType) {
		activity.filePathCallback = filePathCallback;
		activity.showImageChooserDialog();
	}

	/**
	 * One-argument form with the same effect.
	 */
	public void openFileChooser(ValueCallback<Uri> filePathCallback) {
		activity.filePathCallback = filePathCallback;
		activity.showImageChooserDialog();
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Unlike the second screen's client, no button is changed here; the title is copied as
		// given, even when it is empty.
		activity.top_title.setText(title);
	}
}
