/*
 * Click handler that closes the wallet tab screen by calling its finish method.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class FinishOnClickListener2 implements View.OnClickListener {
	final WalletMainTab tab;

	FinishOnClickListener2(WalletMainTab tab) {
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored.
		tab.finish();
	}
}
