/*
 * Negative button handler for a confirm dialog raised by the first web app screen's page, which
 * calls the page's named JavaScript function with 0.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

import java.util.regex.Pattern;

class JsConfirmNoListener implements DialogInterface.OnClickListener {
	/**
	 * Matches a plain or dotted identifier path such as app.onConfirm. Any parentheses, quotes,
	 * spaces or other symbols fail the match.
	 */
	private static final Pattern CALLBACK_NAME = Pattern
			.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	final WebAppActivity activity;
	private final String callbackName;

	JsConfirmNoListener(WebAppActivity activity, String callbackName) {
		this.activity = activity;
		this.callbackName = callbackName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null or non-matching name returns without touching the web view, so only a function
		// name goes into the script URL.
		if (callbackName == null
				|| !CALLBACK_NAME.matcher(callbackName).matches()) {
			return;
		}
		activity.webView.loadUrl("javascript:" + callbackName + "(0);");
	}
}
