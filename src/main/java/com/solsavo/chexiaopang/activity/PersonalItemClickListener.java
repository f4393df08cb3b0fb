/*
 * Opens CarInfoActivity for a tapped car row, passing its CarInfoData as "__extra_carinfo".
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class PersonalItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalActivity activity;

	PersonalItemClickListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose item is not a CarInfoData, including a null item, do nothing.
		if (parent.getItemAtPosition(position) instanceof CarInfoData) {
			CarInfoData item = (CarInfoData) parent.getItemAtPosition(position);

			Intent intent = new Intent(activity, CarInfoActivity.class);
			// putExtra accepts an object only through its Serializable or Parcelable overloads, so
			// CarInfoData must implement one of them.
			intent.putExtra("__extra_carinfo", item);
			activity.startActivity(intent);
		}
	}

}
