package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final LocalCarListActivity activity;

	CancelDialogClickListener(LocalCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
