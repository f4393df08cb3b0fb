/*
 * Opens CarInfoActivity when a tapped row's adapter item is a CarInfoData, passing it as
 * __extra_carinfo. Any other item, null included, is ignored. It works with any Activity.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

/**
 * 点击车源行打开车源详情；头部和尾部行不是车源，忽略
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;

	ListItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof CarInfoData) {
			Intent intent = new Intent(activity, CarInfoActivity.class);
			intent.putExtra("__extra_carinfo", (CarInfoData) item);
			activity.startActivity(intent);
		}
	}
}
