/*
 * Opens ManageMyCarActivity for the tapped car and passes it under __extra_carinfo. A result is
 * expected back.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class MyCarListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final MyCarListActivity activity;

	MyCarListItemClickListener(
			MyCarListActivity myCarListActivity) {
		super();

		activity = myCarListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Positions holding anything other than a CarInfoData are ignored.
		if (item instanceof CarInfoData) {
			CarInfoData model = (CarInfoData) item;
			// View/Edit Car
			Intent intent = new Intent(activity, ManageMyCarActivity.class);
			intent.putExtra(
					"__extra_carinfo",
					model);
			// The activity's onActivityResult gets 10033 as the request code, which tells this
			// result apart from others.
			activity.startActivityForResult(intent, 10033);
		}
	}

}
