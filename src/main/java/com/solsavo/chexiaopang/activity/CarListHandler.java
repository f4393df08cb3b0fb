package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.CarInfoData;

class CarListHandler implements Handler.Callback {
	final LocalCarListActivity activity;

	CarListHandler(LocalCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 806:
			CarInfoData car = (CarInfoData) msg.obj;
			activity.delete(car);
			break;
		case 807:
			CarInfoData modifyCar = (CarInfoData) msg.obj;
			Intent intent;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				intent = new Intent(activity, ReleaseCarActivity.class);
			} else {
				intent = new Intent(activity, ReleaseCar2xActivity.class);
			}
			intent.putExtra("__extra_carinfo", modifyCar);
			intent.putExtra("__extra_source", 1);
			activity.startActivityForResult(intent, 10020);
			break;
		default:
			break;
		}
		return false;
	}
}
