/*
 * Receives the result of one image upload for the first web app screen and passes it to the page.
 * On success, the file name given at construction is added to a fixed image host prefix and handed
 * to the JavaScript callback. On failure, the error is logged, the loading dialog closed and a
 * toast shown, and an empty string goes to the callback. Both paths clear the uploadingPay flag.
 */
package com.solsavo.chexiaopang.activity;

import org.json.JSONObject;

import com.solsavo.chexiaopang.comm.AppUtils;

class ImageUploadCallback extends com.d.a.c_2 {
	final WebAppActivity activity;
	private final String fileName;

	ImageUploadCallback(WebAppActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onProcess(long contentLength, long uploadedLength) {
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.activity.uploadingPay = false;
		// 上传成功后，回调
		final String imgUrl = "http://images.example/" + fileName;
		this.activity.callJsCallback(imgUrl);
	}

	@Override
	public void onFailure(com.d.e.j error) {
		this.activity.uploadingPay = false;
		AppUtils.writeLog(error.getMessage());
		this.activity.closeLoadDialogMsg();
		this.activity.showToastInfo(error.getMessage());
		// An empty string tells the page that the upload failed.
		this.activity.callJsCallback("");
	}
}
