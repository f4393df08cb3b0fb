package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class RealNameCancelListener implements DialogInterface.OnClickListener {
	final WalletBalanceActivity activity;

	RealNameCancelListener(WalletBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
