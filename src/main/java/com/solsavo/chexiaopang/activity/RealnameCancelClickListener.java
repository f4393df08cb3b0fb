/*
 * Dialog button click handler tied to a MeModifyRealnameActivity; its click does nothing, so the
 * button starts no work.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class RealnameCancelClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MeModifyRealnameActivity activity;

	RealnameCancelClickListener(
			MeModifyRealnameActivity meModifyRealnameActivity) {
		super();
		activity = meModifyRealnameActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NO OP
	}

}
