/*
 * Returning true uses up every long press on the attached view, so no default long press action
 * runs.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class WebAppLongClickBlocker implements View.OnLongClickListener {
	final WebAppActivity activity;

	WebAppLongClickBlocker(WebAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
