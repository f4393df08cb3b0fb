/*
 * Shows page load progress for the gold coin web screen. The bar shows values 1 to 99. At 100 the
 * loading dialog is closed and the bar hidden, while titles get only the default handling.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GoldcoinChromeClient extends WebChromeClient {
	final WalletGoldcoinActivity activity;

	GoldcoinChromeClient(WalletGoldcoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			activity.closeLoadDialogMsg();
		}
		// The value is set even when the bar is about to be hidden, so it holds 100 after a
		// finished load.
		activity.progressBar.setProgress(newProgress);
		// Progress 0 leaves visibility as it was, so a bar hidden after an earlier load stays
		// hidden until the first update above 0.
		if (newProgress > 0 && newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	};

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
