/*
 * Dialog button listener that holds a BaseActivity; a press on any button runs no further code
 * here.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class BaseActivityDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	BaseActivityDialogListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
