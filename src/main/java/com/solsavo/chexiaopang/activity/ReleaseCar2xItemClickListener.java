/*
 * Opens the image pager at the tapped grid position, but only for entries whose id is 1; taps on
 * other entries do nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CityData;

class ReleaseCar2xItemClickListener implements AdapterView.OnItemClickListener {
	final ReleaseCar2xActivity activity;

	ReleaseCar2xItemClickListener(ReleaseCar2xActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityData image = (CityData) parent.getItemAtPosition(position);

		// The pager receives the adapter position, so it must index the same list the grid shows.
		if (image.id == 1) {
			activity.openImagePager(position);
		}
	}
}
