/*
 * Dialog click handler that does nothing on any click, for buttons whose only effect is the
 * dialog's own default behavior.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	EmptyDialogClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
