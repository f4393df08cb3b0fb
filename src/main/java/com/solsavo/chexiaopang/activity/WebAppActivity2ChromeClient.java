/*
 * Web chrome client for the second web app screen. It closes the loading dialog when progress
 * reaches 100 and sends page file inputs to the activity's upload chooser. It also copies each
 * page title into the top bar. Each openFileChooser form stores the page's callback on the
 * activity before showing the chooser, and the chooser's listeners later answer or cancel it.
 */
package com.solsavo.chexiaopang.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebAppActivity2ChromeClient extends WebChromeClient {
	final WebAppActivity2 activity;

	WebAppActivity2ChromeClient(WebAppActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress below 100 does nothing here.
		if (newProgress >= 100) {
			activity.closeLoadDialogMsg();
		}
	}

	// Keep the page's upload callback and let the user pick an image source
	public void openFileChooser(ValueCallback<Uri> filePathCallback,
			String acceptType, String capture) {
		activity.filePathCallback = filePathCallback;
		activity.showUploadChooser();
	}

	/**
	 * Same as the three-argument form; acceptType and capture are ignored in every form.
	 */
	public void openFileChooser(ValueCallback<Uri> filePathCallback,
			String acceptType) {
		activity.filePathCallback = filePathCallback;
		activity.showUploadChooser();
	}

	/**
	 * One-argument form with the same behavior: store the callback, then show the chooser.
	 */
	public void openFileChooser(ValueCallback<Uri> filePathCallback) {
		activity.filePathCallback = filePathCallback;
		activity.showUploadChooser();
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// An empty title leaves the left button's visibility as it was, but the top title text is
		// still set.
		if(!TextUtils.isEmpty(title)){
			// That exact title hides the left top button; any other non-empty title shows it.
			if(title.equals("竞价收车")){
				activity.top_btn_left.setVisibility(View.GONE);
			}else
				activity.top_btn_left.setVisibility(View.VISIBLE);
		}
		activity.top_title.setText(title);
	}
}
