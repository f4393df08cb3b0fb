/*
 * Callback for the retry pass of ImageUploadThread. It records the outcome of one image upload in
 * the service's shared strings and sets uploadFinished, which releases the thread's polling loop.
 * Both outcomes fire an analytics event. Success also deletes the compressed cache file, and
 * failure writes the error message to the app log.
 */
package com.solsavo.chexiaopang.service;

import android.text.TextUtils;
import android.util.Log;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.d.a.c_2;
import com.d.e.j;

import java.io.File;

import org.json.JSONObject;

@SuppressWarnings({ "ResultOfMethodCallIgnored" })
class ImageUploadFallbackCallback extends c_2 {

	private final String key;
	private final File file;
	private final String url;
	final ImageUploadThread thread;
	ImageUploadFallbackCallback(ImageUploadThread thread, String key, File file,
			String url) {
		this.thread = thread;
		this.key =key;
		this.file= file;
		this.url = url;
	}

	@Override
	public void onSuccess(JSONObject paramJSONObject) {
		com.umeng.analytics.MobclickAgent.onEvent(thread.service, "android_UploadImage_Success");
		thread.service.uploadFinished = true;
		// The public URL is a fixed base plus the upload key, for example base + "d/123_45.jpg".
		// The first entry is stored bare and each later one gets a "##" prefix.
		String uploadUrl = "http://cdn.example/" + key;
		Log.v("test", "" + uploadUrl);
		thread.service.uploadedUrls = thread.service.uploadedUrls
				+ (TextUtils.isEmpty(thread.service.uploadedUrls) ? uploadUrl : "##"
						+ uploadUrl);
		if ((file != null) && (file.exists()))
			file.delete();
		
	}

	@Override
	public void onFailure(j paramException) {
		com.umeng.analytics.MobclickAgent.onEvent(thread.service, "android_UploadImage_Failure");
		thread.service.uploadFinished = true;
		Log.v("test", "" + url);
		// A failure is recorded by its local URI string. Since this is the last attempt, the car
		// is later saved without that image.
		thread.service.failedUploads = thread.service.failedUploads
				+ (TextUtils.isEmpty(thread.service.failedUploads) ? url : "##"
						+ url);
		AppUtils.writeLog(paramException.getMessage());
	}
}
