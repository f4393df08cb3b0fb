/*
 * Toggles a tapped city in the province screen's selection, confirming at once when only one city
 * may be chosen.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.City;

import java.util.ArrayList;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final ProvinceActivity activity;

	ProvinceItemClickListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City city = (City) parent.getItemAtPosition(position);

		ArrayList<Integer> selectedList = activity.adapter.getSelectedIds();
		// With a null or empty selection, any tap selects. Otherwise a city whose id is already in
		// the adapter's selected ids is deselected.
		if (selectedList != null && selectedList.size() > 0 && selectedList.contains(city.id)) {
			activity.deselectCity(city.id);
		} else {
			activity.selectCity(city);

			// With cityMax 1, selecting immediately confirms the choice. A tap on the already
			// chosen city still only deselects it.
			if (activity.cityMax == 1) {
				activity.confirmSelection(); // 只能选择一个城市时，选择城市后马上以此城市进行筛选
			}
		}
	}

}
