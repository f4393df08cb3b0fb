/*
 * Dialog button handler that only dismisses its dialog and keeps no reference to the activity.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class RealNameCancelListener implements DialogInterface.OnClickListener {
	RealNameCancelListener(WalletBalanceActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
