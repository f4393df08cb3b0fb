/*
 * Returns the tapped car to the screen that started MyCarSelectorActivity, under __extra_carinfo
 * with RESULT_OK, and then closes the selector.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class MyCarSelectorItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final MyCarSelectorActivity activity;

	MyCarSelectorItemClickListener(
			MyCarSelectorActivity myCarSelectorActivity) {
		super();

		activity = myCarSelectorActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Positions that hold no CarInfoData are ignored, so the selector stays open.
		if (item instanceof CarInfoData) {
			CarInfoData model = (CarInfoData) item;
			// return the selected car
			Intent intent = new Intent();
			intent.putExtra(
					"__extra_carinfo",
					model);
			// RESULT_OK is reached through the instance, but it is the Activity constant.
			activity.setResult(activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
