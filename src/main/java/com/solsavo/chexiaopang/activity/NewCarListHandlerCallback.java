/*
 * Handles messages about NewCarListActivity's custom dropdown. 812 and 811 swap the arrow icon on
 * listCustomText and show or hide foregroundView. 810 selects the custom id carried in msg.obj.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.solsavo.chexiaopang.R;

class NewCarListHandlerCallback implements android.os.Handler.Callback {

	final NewCarListActivity activity;

	NewCarListHandlerCallback(NewCarListActivity newCarListActivity) {
		super();
		activity = newCarListActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 812:
				// dropdown list shown
				activity.listCustomText.setCompoundDrawablesWithIntrinsicBounds(
						0, 0,
						R.drawable.icon_arrow_up, 0);

				// foregroundView
				activity.foregroundView.setVisibility(View.VISIBLE);
				break;
			case 811:
				// dropdown list dismissed
				activity.listCustomText.setCompoundDrawablesWithIntrinsicBounds(
						0, 0,
						R.drawable.icon_arrow_down, 0);

				// foregroundView
				activity.foregroundView.setVisibility(View.GONE);
				break;
			// msg.obj must hold an Integer here; it is unboxed into the id.
			case 810:
				// custom item selected, refresh list
				int _customid = (Integer) msg.obj;
				Log.v("test", "--->_customid:" + _customid);
				activity.selectCustom(_customid);
				break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards too; codes not
		// matched above fall through untouched.
		return false;
	}

}
