/*
 * Background loop of ChexiaopangService. Every checkInterval it reads the user's release-log
 * entries, and for each entry older than half an hour it deletes the entry, sets the matching car
 * back to status 1 and broadcasts a car-list update. It relies on service.userInfo, which only
 * ImageUploadThread refreshes, so it idles until that thread has loaded a user.
 */
package com.solsavo.chexiaopang.service;

import android.util.Log;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.ReviewData;
import com.solsavo.chexiaopang.database.CarDao;
import com.solsavo.chexiaopang.database.ReleaseLogDao;

import java.util.List;

class CheckReleaseThread extends Thread {
	final ChexiaopangService service;

	CheckReleaseThread(ChexiaopangService service) {
		this.service = service;
	}

	public void run() {
		while (true) {
			if (this.service.stopped) {
				return;
			}
			try {
				Log.v("test", "checkReleaseCarThread start");
				Thread.sleep(service.checkInterval);
				if (service.userInfo == null) {
					continue;
				} else {
					List<ReviewData> list = ReleaseLogDao.getInstance(
							this.service).getByUid(service.userInfo.id);
					if ((list == null) || (list.size() <= 0)) {
						continue;
					}
					for (ReviewData re : list) {
						// comment is passed as the earlier time and compared with now, both in
						// "yyyy-MM-dd HH:mm:ss" form. For example, 40 minutes gives about 0.67,
						// which is above 0.5.
						double d = AppUtils.hoursBetween(re.comment,
								AppUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
						// 半小时解锁
						if (d > 0.5) {
							ReleaseLogDao.getInstance(this.service).delete(
									re.score, re.count);
							CarDao.getInstance(this.service).updateStatus(1,
									re.score, re.count);
							this.service.notifyCarListUpdated();
						}
					}
				}
			} catch (Exception localException) {
				// Every failure is swallowed, including the interrupt sent by onDestroy. The loop
				// then re-checks stopped and exits.
				localException.printStackTrace();
			}
		}

	}
}
