/*
 * Click handler that opens CustomActivity, with no extras, from the UrgentMainTab screen it holds,
 * so the user can set a region.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;

/**
 * 没有设定地区时，打开定制页面设定省份和城市
 */
class NoCityClickListener implements View.OnClickListener {
	final UrgentMainTab activity;

	NoCityClickListener(UrgentMainTab activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CustomActivity.class));
	}
}
