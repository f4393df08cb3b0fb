/*
 * Chooses the top bar title for the plain web screen and closes the loading dialog when progress
 * reaches 100. The title depends on the page address and falls back from a fixed title, to the
 * activity's own title, to the page's title.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient {
	final WebActivity activity;

	WebTitleChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			activity.closeLoadDialogMsg();
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The address checks come first, so a page whose URL contains either of the two host names
		// shows its fixed title even when the activity has its own title. Otherwise a non-empty
		// activity title wins over the page title.
		if (view.getUrl().indexOf("cheshouye.com") >= 0)
			activity.top_title.setText("违章查询");
		else if (view.getUrl().indexOf("che300.com") >= 0)
			activity.top_title.setText("二手车估价");
		else if (TextUtils.isEmpty(activity.title))
			activity.top_title.setText(title);
		else
			activity.top_title.setText(activity.title);
	}
}
