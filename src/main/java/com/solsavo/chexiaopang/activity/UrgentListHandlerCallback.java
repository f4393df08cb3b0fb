/*
 * Handles row actions for MyUrgentListActivity. 807 opens UrgentBuyActivity with the item, waiting
 * for a result with request code 10020. 806 passes the item to delete.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Message;

import com.solsavo.chexiaopang.data.UserDetailData;

class UrgentListHandlerCallback implements android.os.Handler.Callback {

	final MyUrgentListActivity activity;

	UrgentListHandlerCallback(MyUrgentListActivity myUrgentListActivity) {
		super();
		activity = myUrgentListActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The cast runs before the switch, so every message here must carry a UserDetailData or
		// null.
		UserDetailData model = (UserDetailData) msg.obj;
		switch(msg.what) {
			case 807:
				// redit urgent
				Intent urgent = new Intent(activity, UrgentBuyActivity.class);
				urgent.putExtra(
						"__extra_urgent",
						model);
				activity.startActivityForResult(urgent, 10020);
				break;
			case 806:
				// delete urgent
				activity.delete(model);
				break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards too.
		return false;
	}

}
