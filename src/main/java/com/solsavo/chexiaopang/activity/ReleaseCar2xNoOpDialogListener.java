/*
 * Dialog button listener that takes no action on any button.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class ReleaseCar2xNoOpDialogListener implements DialogInterface.OnClickListener {
	final ReleaseCar2xActivity activity;

	ReleaseCar2xNoOpDialogListener(ReleaseCar2xActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
