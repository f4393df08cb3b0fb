package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LogoutDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.conflictDialogBuilder = null;
		activity.finish();
		activity.startActivity(new Intent(activity, GuideActivity.class));
	}
}
