package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CarListUpdateReceiver extends BroadcastReceiver {
	final LocalCarListActivity activity;

	CarListUpdateReceiver(LocalCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("chexiaopang.broadcast_command_update_localcarlist")) {
			activity.loadLocalCars();
		}
	}
}
