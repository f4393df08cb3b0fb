/*
 * Uploads a car's pictures one at a time on a background thread, then submits the car. Each
 * picture is compressed into the cache, with the original URI as fallback. It is uploaded under a
 * generated name while the thread polls every 300 ms until a callback sets activity.pending.
 * Successes gather as "##"-joined URLs in tempTextA and failures as paths in tempTextB. Failed
 * paths get one retry pass, the URLs are appended to car.pics, and UpdateCarTask runs.
 */
package com.solsavo.chexiaopang.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.data.CarInfoData;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class ReleaseCar2xUploadThread extends Thread {
	final ReleaseCar2xActivity activity;
	
	/**
	 * Each element is cast to String and parsed as a URI, so the list must hold URI strings.
	 */
	private final List pictures;
	private final String token;
	private final CarInfoData car;

	ReleaseCar2xUploadThread(ReleaseCar2xActivity activity, List pictures, String token, CarInfoData car) {
		this.activity = activity;
		this.pictures = pictures;
		this.token = token;
		this.car = car;
	}

	@Override
	public void run() {
		// Both lists are cleared first, so results from an earlier run are not carried over.
		activity.tempTextA = "";
		activity.tempTextB = "";

		// A null or empty list skips straight to the retry check and the submit.
		if (pictures != null && pictures.size() > 0) {
			for (Object tmpPic : pictures) {
				String picture = (String) tmpPic;
				String imagePath = AppUtils.getRealPathFromUri(Uri.parse(picture), activity);
				Uri compressedUri = null;
				// If compression returns null, the original picture URI is uploaded instead.
				File compressedFile = ImageCompressor.getInstance().compressToCache(imagePath);
				if (compressedFile != null) {
					compressedUri = Uri.fromFile(compressedFile);
				}

				if (compressedUri == null) {
					compressedUri = Uri.parse(picture);
				}

				// This string is both the upload source and the path recorded on failure.
				String fileLocalPath = compressedUri.toString();

				// Both flags are reset for each picture. submitting makes the loop start exactly
				// one upload, and pending stays false until a callback sets it.
				activity.pending = false;
				activity.submitting = false;

				while (!activity.pending) {
					// After the first pass submitting is true, so later passes only sleep while
					// the upload runs.
					if (!activity.submitting) {
						activity.submitting = true;

						String fileUrl = "";
						// 生成随机文件名
						String random_str = "";
						// The name is the time string, then the millisecond clock, then a random
						// number from 0 to 9999, then the extension taken from the local path.
						random_str += AppUtils.getCurrentTime("");
						random_str += "" + System.currentTimeMillis();
						random_str += "" + (int) (Math.random() * 10000);
						String ext = AppUtils.getFileExtension(fileLocalPath);
						fileUrl += random_str;
						fileUrl += ext;

						com.d.c.e uploadParams = new com.d.c.e();
						uploadParams.d = new HashMap();

						// The callback gets the generated key to build the final URL, the
						// compressed file to delete after a success, and the local path to record
						// after a failure.
						com.d.c.a_2.a(activity, token, fileUrl, Uri.parse(fileLocalPath), uploadParams,
							new ReleaseCar2xUploadCallback(this, fileUrl, compressedFile, fileLocalPath));
					}

					try {
						// The poll interval is 300 ms. An interrupt is only printed, and the loop
						// keeps waiting for pending.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Retry pass: each path that failed in the first pass is split out of tempTextB and
		// uploaded once more with the retry callback.
		if (!TextUtils.isEmpty(activity.tempTextB)) {
			String[] filesNotUploaded = activity.tempTextB.split("##");
			for (String picture : filesNotUploaded) {
				// The recorded path is the compressed file's URI, so it is resolved and compressed
				// again before the second attempt.
				String imagePath = AppUtils.getRealPathFromUri(Uri.parse(picture), activity);
				Uri compressedUri = null;
				File compressedFile = ImageCompressor.getInstance().compressToCache(imagePath);
				if (compressedFile != null) {
					compressedUri = Uri.fromFile(compressedFile);
				}

				if (compressedUri == null) {
					compressedUri = Uri.parse(picture);
				}

				String fileLocalPath = compressedUri.toString();

				activity.pending = false;
				activity.submitting = false;

				while (!activity.pending) {
					if (!activity.submitting) {
						activity.submitting = true;

						String fileUrl = "";
						// 生成随机文件名
						String random_str = "";
						random_str += AppUtils.getCurrentTime("");
						random_str += "" + System.currentTimeMillis();
						random_str += "" + (int) (Math.random() * 10000);
						String ext = AppUtils.getFileExtension(fileLocalPath);
						fileUrl += random_str;
						fileUrl += ext;

						com.d.c.e uploadParams = new com.d.c.e();
						uploadParams.d = new HashMap();

						com.d.c.a_2.a(activity, token, fileUrl, Uri.parse(fileLocalPath), uploadParams,
							new ReleaseCar2xRetryUploadCallback(this, fileUrl, compressedFile, fileLocalPath));
					}

					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// 整理图片列表
		if (!TextUtils.isEmpty(activity.tempTextA)) {
			// New URLs are added after any existing ones; with car.pics "u1" and tempTextA
			// "u2##u3" the result is "u1##u2##u3".
			String pics = TextUtils.isEmpty(car.pics) ? activity.tempTextA : (car.pics + "##" + activity.tempTextA);
			car.pics = pics;
		}

		// 提交车辆信息
		activity.new UpdateCarTask().execute(car);
	}

}
