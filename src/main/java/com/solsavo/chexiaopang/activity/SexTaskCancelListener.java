/*
 * When the dialog it is attached to is cancelled, for example with the back key, calls
 * cancel(true) on the given ModifySexTask.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class SexTaskCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	final com.solsavo.chexiaopang.activity.MeModifySexActivity.ModifySexTask task;

	SexTaskCancelListener(
			com.solsavo.chexiaopang.activity.MeModifySexActivity.ModifySexTask modifysextask) {
		super();
		task = modifysextask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
