/*
 * Dialog button handler that opens CertificationActivity from the wallet balance screen. It does
 * not dismiss the dialog itself. The extra key string is the contract with the receiving screen.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RealNameConfirmListener implements DialogInterface.OnClickListener {
	final WalletBalanceActivity activity;

	RealNameConfirmListener(WalletBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 去实名认证（类型1：个人）
		Intent intent = new Intent(activity, CertificationActivity.class);
		intent.putExtra("__extra_certification_type", 1);
		activity.startActivity(intent);
	}
}
