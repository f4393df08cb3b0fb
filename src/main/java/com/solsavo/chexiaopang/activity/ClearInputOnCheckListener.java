/*
 * When a preset radio option is checked, empties the recharge screen's custom amount field, takes
 * focus off it and hides the keyboard.
 */
package com.solsavo.chexiaopang.activity;

import com.solsavo.chexiaopang.widget.RadioGroup;

class ClearInputOnCheckListener implements RadioGroup.OnRadioCheckedListener {
	final WalletRechargeActivity activity;

	ClearInputOnCheckListener(WalletRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRadioChecked(RadioGroup group, int checkedId) {
		// Clearing the text means the custom field and a checked preset are not both filled in at
		// the same time.
		activity.customPriceInput.setText("");
		activity.customPriceInput.clearFocus();
		activity.hideKeyboard();
	}
}
