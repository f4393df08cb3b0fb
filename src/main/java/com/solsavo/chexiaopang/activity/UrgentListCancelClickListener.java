/*
 * Dialog button click handler tied to a MyUrgentListActivity; its click does nothing, so the
 * button starts no work.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class UrgentListCancelClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MyUrgentListActivity activity;

	UrgentListCancelClickListener(
			MyUrgentListActivity myUrgentListActivity) {
		super();
		activity = myUrgentListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NO OP
	}

}
