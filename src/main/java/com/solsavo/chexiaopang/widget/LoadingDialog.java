/*
 * Dialog built in code with a spinner and a text view side by side; create is a static shortcut
 * for the constructor, and setLoadingText and setMessage both set the same text.
 */
package com.solsavo.chexiaopang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog with a spinner and a message, shown while work runs. Back cancels it; a touch outside
 * does not.
 */
public class LoadingDialog extends Dialog {
	private final TextView messageText;

	public LoadingDialog(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView, otherwise the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, so the spacing looks smaller on denser screens.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setPadding(20, 0, 0, 0);
		layout.addView(messageText);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setLoadingText(String text) {
		setMessage(text);
	}
}
