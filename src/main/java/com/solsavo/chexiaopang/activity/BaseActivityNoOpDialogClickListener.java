/*
 * Gives a dialog button a click handler that does nothing, so pressing the button adds no action
 * of its own.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class BaseActivityNoOpDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final BaseActivity activity;

	BaseActivityNoOpDialogClickListener(BaseActivity baseActivity) {
		super();
		activity = baseActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NO OPERATION
	}

}
