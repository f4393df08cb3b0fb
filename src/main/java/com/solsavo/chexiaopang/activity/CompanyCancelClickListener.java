/*
 * Dialog button click handler tied to a MeModifyCompanyActivity; its click does nothing, so the
 * button starts no work.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class CompanyCancelClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MeModifyCompanyActivity activity;

	CompanyCancelClickListener(MeModifyCompanyActivity meModifyCompanyActivity) {
		super();
		activity = meModifyCompanyActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NO OP
	}

}
