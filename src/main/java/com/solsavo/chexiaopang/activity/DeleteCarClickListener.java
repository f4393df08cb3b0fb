package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.database.CarDao;

class DeleteCarClickListener implements android.content.DialogInterface.OnClickListener {
	final LocalCarListActivity activity;
	private final CarInfoData car;

	DeleteCarClickListener(LocalCarListActivity activity, CarInfoData car) {
		this.activity = activity;
		this.car = car;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除本地车辆
		CarDao.getInstance(activity).delete(activity.userInfo.id, car.id);

		// 更新
		activity.loadLocalCars();
	}
}
