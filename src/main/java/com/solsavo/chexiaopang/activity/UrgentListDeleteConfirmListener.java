/*
 * Deletes one urgent item when the dialog button is pressed, by running a new UrgentDeleteTask on
 * it.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

import com.solsavo.chexiaopang.data.UserDetailData;

class UrgentListDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final MyUrgentListActivity activity;
	/**
	 * Fixed when the dialog is built, so the later click acts on exactly this item.
	 */
	private final UserDetailData item;

	UrgentListDeleteConfirmListener(
			MyUrgentListActivity myUrgentListActivity,
			UserDetailData altmodel) {
		super();
		activity = myUrgentListActivity;
		item = altmodel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// delete the urgent item
		activity.new UrgentDeleteTask().execute(item);
	}

}
