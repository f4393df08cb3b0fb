/*
 * Uploads the photos of the user's status-2 cars one image at a time and moves each car on. A car
 * is marked 3 while in progress, then 4 with the "##"-joined remote URLs if any image succeeded,
 * otherwise back to 1. Each image is compressed into a cache file, given a unique key, and passed
 * with a token from requestToken to a_2.a. The thread then polls every 500 ms until the callback
 * sets uploadFinished. Images that fail on the first pass are tried once more with
 * ImageUploadFallbackCallback. Each pass also refreshes service.userInfo, which the other worker
 * threads read.
 */
package com.solsavo.chexiaopang.service;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.database.CarDao;
import com.d.c.a_2;
import com.d.c.e;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class ImageUploadThread extends Thread {
	final ChexiaopangService service;

	ImageUploadThread(ChexiaopangService service) {
		this.service = service;
	}

	public void run() {
		while (true) {
			if (service.stopped) {
				return;
			}
			try {
				Log.v("test", "uploadImageService start ");
				Thread.sleep(service.uploadInterval);
				// Re-reading the user on every pass is how the other threads pick up the stored
				// user.
				service.userInfo = this.service.dbHelper.getUserInfo();
				// Without a user, a network or mounted external storage, the pass is skipped. Cars
				// stay in status 2 and are tried again on a later pass.
				if ((service.userInfo == null)
						|| (!AppUtils.isNetworkAvailable(service))
						|| (!AppUtils.isExternalStorageMounted())) {
					continue;
				}
				List<CarInfoData> list = CarDao.getInstance(service)
						.getCarsByStatus(service.userInfo.id, 2);
				if ((list == null) || (list.size() <= 0)) {
					Log.v("test", "image data is null");
					continue;
				}
				SingleResultData result = service.localStore
						.requestToken(service);
				// One token serves every car and image in the pass. A non-zero status code skips
				// the whole pass.
				if ((result == null) || (result.status == null)
						|| (result.status.code != 0)) {
					Log.v("test", "token error");
					continue;
				}
				String token = (String) result.value;
				for (final CarInfoData carInfo : list) {
					// Status 3 keeps the car out of the next status-2 query while its images
					// upload.
					CarDao.getInstance(service).updateStatus(3,
							carInfo.id, service.userInfo.id);
					service.uploadedUrls = "";
					service.failedUploads = "";
					if (!TextUtils.isEmpty(carInfo.localpics)) {
						String[] pics = carInfo.localpics.split("##");
						for (String pic : pics) {
							Uri fileUri = null;
							final File file = ImageCompressor.getInstance()
									.compressToCache(
											AppUtils.getRealPathFromUri(
													Uri.parse(pic), service));
							if (file != null) {
								fileUri = Uri.fromFile(file);
							}
							// If compression returns null, the original URI is uploaded instead.
							if (fileUri == null) {
								fileUri = Uri.parse(pic);
							}
							final String url = fileUri.toString();
							service.uploadFinished = false;
							service.uploadStarted = false;
							while (!service.uploadFinished) {
								// uploadStarted makes sure the upload call runs once per image
								// while the loop waits. Only a callback ends the wait.
								if (!service.uploadStarted) {
									service.uploadStarted = true;
									String strDate = AppUtils
											.getCurrentTime("");
									String md5Str = String
											.valueOf(System.currentTimeMillis());
									String randomStr = String
											.valueOf((int) (Math.random() * 10000.0D));
									String fileExt = AppUtils
											.getFileExtension(url);
									// The key is the date string + "/" + current millis + "_" + a
									// random integer from 0 to 9999 + the file extension. For
									// example, Math.random() of 0.42 gives "4200".
									final String key = ""
											+ strDate
											+ "/"
											+ md5Str
											+ "_"
											+ randomStr
											+ (fileExt);
									e params = new e();
									params.d = new HashMap<>();
									a_2
											.a(service, token, key,
													Uri.parse(url),
													params,
													new ImageUploadSuccessCallback(
															this, key, file, url));
								}
								Thread.sleep(500L);
							}
						}

						// Each URI that failed once is compressed and uploaded a second time.
						// Failures here are not read again for this car.
						if (!TextUtils.isEmpty(service.failedUploads)) {
							String[] failedUrls = service.failedUploads
									.split("##");
							for (String pic : failedUrls) {
								Uri fileUri = null;
								final File file = ImageCompressor.getInstance()
										.compressToCache(
												AppUtils.getRealPathFromUri(
														Uri.parse(pic), service));
								if (file != null) {
									fileUri = Uri.fromFile(file);
								}
								if (fileUri == null) {
									fileUri = Uri.parse(pic);
								}
								final String url = fileUri.toString();
								service.uploadFinished = false;
								service.uploadStarted = false;
								while (!service.uploadFinished) {
									if (!service.uploadStarted) {
										service.uploadStarted = true;
										String strDate = AppUtils
												.getCurrentTime("");
										String md5Str = String
												.valueOf(System
														.currentTimeMillis());
										String randomStr = String
												.valueOf((int) (Math.random() * 10000.0D));
										String fileExt = AppUtils
												.getFileExtension(url);
										final String key = ""
												+ strDate
												+ "/"
												+ md5Str
												+ "_"
												+ randomStr
												+ (fileExt);
										e params = new e();
										params.d = new HashMap<>();
										a_2
												.a(service, token, key,
														Uri.parse(url), params,
														new ImageUploadFallbackCallback(
																this, key, file, url));
									}
									Thread.sleep(500L);
								}
							}
						}
						// Status 4 with the URL list hands the car to ReleaseCarThread. If no
						// image succeeded, the car returns to status 1.
						if (!TextUtils.isEmpty(service.uploadedUrls)) {
							CarDao.getInstance(service)
									.updatePics(4, service.uploadedUrls,
											carInfo.id, service.userInfo.id);
						} else {
							CarDao.getInstance(service).updateStatus(1,
									carInfo.id, service.userInfo.id);
						}
					}
				}

			} catch (Exception e) {
				// An interrupt from onDestroy lands here, and the loop then exits on stopped.
				e.printStackTrace();
			}
		}

	}
}
