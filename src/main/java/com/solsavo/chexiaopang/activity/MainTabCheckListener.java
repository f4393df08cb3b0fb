/*
 * Switches the wallet tab host to the balance, voucher or xindai tab when the matching radio
 * button is checked.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.RadioGroup;

import com.solsavo.chexiaopang.R;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final WalletMainTab tab;

	MainTabCheckListener(WalletMainTab tab) {
		this.tab = tab;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tab host finds tabs by these tag strings, so each tag must equal the tag its tab was
		// added with.
		switch (checkedId) {
		case R.id.rdb_balance:
			tab.tabHost.setCurrentTabByTag("__tab__balance");
			break;
		case R.id.rdb_voucher:
			tab.tabHost.setCurrentTabByTag("__tab__voucher");
			break;
		case R.id.rdb_xindai:
			tab.tabHost.setCurrentTabByTag("__tab__xindai");
			break;
		// Any other checked id leaves the current tab as it is.
		default:
			break;
		}
	}
}
