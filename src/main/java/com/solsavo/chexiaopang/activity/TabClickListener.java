package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.R;

class TabClickListener implements View.OnClickListener {
	final MainActivity activity;

	TabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.main_home:
		case R.id.ll_home:
		case R.id.main_home_txt:
			activity.homeRadio.setChecked(true);
			id = R.id.main_home;
			activity.tabHost.setCurrentTabByTag("__tab__home");
			break;
		case R.id.main_carlist:
		case R.id.ll_carlist:
		case R.id.main_carlist_txt:
			activity.carlistRadio.setChecked(true);
			id = R.id.main_carlist;
			activity.tabHost.setCurrentTabByTag("__tab__carlist");
			break;
		case R.id.main_auction:
		case R.id.ll_auction:
		case R.id.main_auction_txt:
			activity.auctionRadio.setChecked(true);
			id = R.id.main_auction;
			activity.tabHost.setCurrentTabByTag("__tab__auction");
			break;
		case R.id.main_talk:
		case R.id.ll_talk:
		case R.id.main_talk_txt:
			activity.talkRadio.setChecked(true);
			id = R.id.main_talk;
			activity.tabHost.setCurrentTabByTag("__tab__talk");
			break;
		case R.id.main_me:
		case R.id.ll_me:
		case R.id.main_me_txt:
			activity.meRadio.setChecked(true);
			id = R.id.main_me;
			activity.tabHost.setCurrentTabByTag("__tab__me");
			Intent intent = new Intent("chexiaopang.main_me");
			activity.sendBroadcast(intent);
			break;
		}
		activity.selectTab(id);
	}
}
