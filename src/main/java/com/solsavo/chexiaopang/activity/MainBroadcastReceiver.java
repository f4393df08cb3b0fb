package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;

class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("chexiaopang.broadcast_command_logout")) {
			App.getInstance().logout();
			// 登出后回退到GuideActivity
			MainActivity m = activity;
			m.finish();
			m.startActivity(new Intent(m, GuideActivity.class));

		} else if (action.equals("chexiaopang.gold")) {
			if (activity.userInfo == null) {
				return;
			}
			int goldcoin = intent.getIntExtra("__extra_goldcoin", 0);
			int goldShow = intent.getIntExtra("__extra_goldshow", 1);
			activity.userInfo.goldcoin += goldcoin;
			// 保存个人信息
			activity.userSession.saveUserInfo(activity.userInfo);
			if (goldShow == 0) {
				activity.showPlainToast(String.format(activity.getString(R.string.add_goldcoin), goldcoin));
			}

			// 通知更新界面
			Intent intentUpdate = new Intent("chexiaopang.gold_update");
			intentUpdate.putExtra("__extra_goldcoin", goldcoin);
			activity.sendBroadcast(intentUpdate);

		} else if (action.equals("chexiaopang.update_unread_num")) {
			Message msg = new Message();
			msg.what = 839;
			Bundle myBundle = new Bundle();
			myBundle.putInt("__extra_unread_num",
					intent.getIntExtra("__extra_unread_num", 0));
			msg.setData(myBundle);
			activity.handler.sendMessage(msg);

		} else if (action.equals("chexiaopang.goto_market")) {
			activity.currentTab = 1;
			activity.showTab(activity.currentTab);
		}
	}
}
