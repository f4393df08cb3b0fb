package com.solsavo.chexiaopang.activity;

import android.util.Log;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.d.a.c_2;
import com.d.e.j;

import org.json.JSONObject;

class UploadCallback extends c_2 {
	final LuyinActivity activity;

	UploadCallback(LuyinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProcess(long current, long total) {
	}

	@Override
	public void onSuccess(JSONObject obj) {
		activity.uploading = false;

		String url = "http://cdn.example/" + obj.optString("hash", "");
		activity.closeLoadDialogMsg();
		activity.showToastInfo("\u4e0a\u4f20\u6210\u529f\uff01");
		Log.v("test", "url:" + url);
	}

	@Override
	public void onFailure(j error) {
		activity.uploading = false;

		AppUtils.writeLog(error.getMessage());
		Log.v("test", "ererrrrrrrr:" + error.getMessage());

		activity.closeLoadDialogMsg();
		activity.showToastInfo(error.getMessage());
	}
}
