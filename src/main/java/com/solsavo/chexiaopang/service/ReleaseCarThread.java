/*
 * Every releaseInterval it takes the user's status-4 cars (photos uploaded), fills in their name
 * fields from BrandLookup, and submits each one with releaseCar. An accepted car is deleted
 * locally and a car-list update is broadcast. A rejected car stays in status 4 and is resubmitted
 * on the next pass. A car whose submission throws is set back to status 1. Like
 * CheckReleaseThread, it waits for ImageUploadThread to load service.userInfo.
 */
package com.solsavo.chexiaopang.service;

import android.util.Log;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.ChexingData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.database.CarDao;

import java.util.Iterator;
import java.util.List;

class ReleaseCarThread extends Thread {
	final ChexiaopangService service;

	ReleaseCarThread(ChexiaopangService service) {
		this.service = service;
	}

	public void run() {
		while (true) {
			if (this.service.stopped) {
				return;
			}
			try {
				Log.v("test", "releaseCarService start");
				Thread.sleep(service.releaseInterval);
				if (this.service.userInfo == null) {
					continue;
				}
				if (!AppUtils.isNetworkAvailable(this.service)) {
					continue;
				}
				if (!AppUtils.isExternalStorageMounted()) {
					continue;
				}
				List<CarInfoData> list = CarDao
						.getInstance(this.service).getCarsByStatus(
								service.userInfo.id, 4);
				if ((list == null) || (list.size() <= 0)) {
					Log.v("test", "release data is null");
					continue;
				}
				Iterator<CarInfoData> iterator = list.iterator();
				while (iterator.hasNext()) {
					CarInfoData carInfo = iterator.next();
					try {
						PinpaiData pinpai = BrandLookup
								.getPinpaiById(carInfo.pinpaiid,
										this.service);
						ChexiData chexi = BrandLookup
								.getChexiById(carInfo.chexiid, this.service);
						ChexingData chexing = BrandLookup
								.getChexing(carInfo.chexingid,
										this.service);
						// A lookup that returns null leaves that name field as it was.
						if (pinpai != null) {
							carInfo.pinpainame = pinpai.name;
						}
						if (chexi != null) {
							carInfo.chexiname = chexi.name;
						}
						if (chexing != null) {
							carInfo.chexingname = chexing.name;
						}
						SingleResultData result = service.localStore
								.releaseCar(carInfo,
										this.service.userInfo,
										this.service);
						// Success needs a non-null result with status code 0 and a value other
						// than Integer 0. That value is logged as the release id.
						if ((result != null) && (result.status != null)
								&& (result.status.code == 0)) {
							// A value equal to 0 counts as a failure and is only logged. The car
							// keeps status 4.
							if (result.value.equals(0)) {
								com.umeng.analytics.MobclickAgent.onEvent(service,
										"android_Release_Failure");
								Log.v("test",
										"release failure id:"
												+ carInfo.id);
							} else {
								com.umeng.analytics.MobclickAgent.onEvent(service,
										"android_Release_Success");
								Log.v("test",
										"release success id:"
												+ result.value.toString());
								// Deleting the row takes the car out of future status-4 queries,
								// so it is submitted only until it succeeds.
								CarDao.getInstance(service)
										.delete(service.userInfo.id, carInfo.id);
								service.notifyCarListUpdated();
								continue;
							}
						} else {
							com.umeng.analytics.MobclickAgent.onEvent(service, "android_Release_Failure");
							Log.v("test", "");
						}
					} catch (Exception localException) {
						localException.printStackTrace();
						// Any exception for one car, such as a null value on a code-0 result,
						// returns that car to status 1. The loop then continues with the next car.
						CarDao.getInstance(service)
								.updateStatus(1, carInfo.id,
										carInfo.mid);
						service.notifyCarListUpdated();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
