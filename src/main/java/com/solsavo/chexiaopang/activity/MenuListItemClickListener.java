package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

/**
 * 首页推荐车源列表的点击：打开车源详情
 */
class MenuListItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;

	MenuListItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getItemAtPosition(position) instanceof CarInfoData) {
			Intent intent = new Intent(activity, CarInfoActivity.class);
			intent.putExtra("__extra_carinfo", (CarInfoData) parent.getItemAtPosition(position));
			activity.startActivity(intent);
		}
	}
}
