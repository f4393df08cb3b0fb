/*
 * Returning true uses up every long press on the attached view, so no default long press action
 * runs.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class WebAppActivity2LongClickBlocker implements View.OnLongClickListener {
	final WebAppActivity2 activity;

	WebAppActivity2LongClickBlocker(WebAppActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
