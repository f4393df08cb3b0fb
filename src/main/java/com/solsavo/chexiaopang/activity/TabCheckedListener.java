package com.solsavo.chexiaopang.activity;

import android.widget.RadioGroup;

import com.solsavo.chexiaopang.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final MainActivity activity;

	TabCheckedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_home:
			activity.tabHost.setCurrentTabByTag("__tab__home");
			break;
		case R.id.main_carlist:
			activity.tabHost.setCurrentTabByTag("__tab__carlist");
			break;
		case R.id.main_auction:
			activity.tabHost.setCurrentTabByTag("__tab__auction");
			break;
		case R.id.main_talk:
			activity.tabHost.setCurrentTabByTag("__tab__talk");
			break;
		case R.id.main_me:
			activity.tabHost.setCurrentTabByTag("__tab__me");
			break;
		}
	}
}
