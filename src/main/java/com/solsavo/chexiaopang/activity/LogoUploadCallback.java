/*
 * Ends an upload for MeModifyLogoActivity. On success it clears uploading and runs SaveLogoTask on
 * a fixed prefix plus the response's hash. On failure it clears uploading, logs, closes the
 * loading dialog and shows the message as a toast.
 */
package com.solsavo.chexiaopang.activity;

import org.json.JSONObject;

import com.solsavo.chexiaopang.comm.AppUtils;

class LogoUploadCallback extends com.d.a.c_2 {

	final MeModifyLogoActivity activity;

	LogoUploadCallback(MeModifyLogoActivity meModifyLogoActivity) {
		super();
		activity = meModifyLogoActivity;
	}

	@Override
	public void onProcess(long current, long total) {
		// NO-OP
	}

	@Override
	public void onSuccess(JSONObject object) {
		activity.uploading = false;
		// Here the key comes from the upload response, not from the constructor as in the other
		// upload callbacks.
		String _key = object.optString("hash", "");
		String _url = "http://cdn.example/" + _key;
		activity.new SaveLogoTask().execute(new String[] { _url });
	}

	@Override
	public void onFailure(com.d.e.j e) {
		activity.uploading = false;
		AppUtils.writeLog(e.getMessage());
		activity.closeLoadDialogMsg();
		activity.showToastInfo(e.getMessage());
	}

}
