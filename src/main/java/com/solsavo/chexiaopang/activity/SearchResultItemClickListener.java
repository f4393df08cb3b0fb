/*
 * Item click listener that opens CarInfoActivity for a tapped search result, passing the
 * CarInfoData under "__extra_carinfo". Rows whose item is not a CarInfoData, including null, are
 * ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchResultItemClickListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if (adapterview.getItemAtPosition(i) instanceof CarInfoData) {
			CarInfoData carinfodata = (CarInfoData) adapterview.getItemAtPosition(i);
			Intent intent = new Intent(activity, CarInfoActivity.class);
			intent.putExtra("__extra_carinfo", carinfodata);
			activity.startActivity(intent);
		}
	}
}
