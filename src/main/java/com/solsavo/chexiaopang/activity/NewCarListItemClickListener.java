/*
 * Opens CarInfoActivity for the tapped car, passing the CarInfoData under __extra_carinfo.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class NewCarListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final NewCarListActivity activity;

	NewCarListItemClickListener(
			NewCarListActivity newCarListActivity) {
		super();

		activity = newCarListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Positions that hold no CarInfoData are ignored.
		if (item instanceof CarInfoData) {
			CarInfoData model = (CarInfoData) item;
			// View Car
			Intent intent = new Intent(activity, CarInfoActivity.class);
			intent.putExtra(
					"__extra_carinfo",
					model);
			// Plain startActivity, so no result comes back to this list.
			activity.startActivity(intent);
		}
	}

}
