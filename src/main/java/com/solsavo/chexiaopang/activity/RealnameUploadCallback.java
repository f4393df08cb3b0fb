/*
 * Ends an upload for MeModifyRealnameActivity. On success it clears uploading and runs
 * CertificationTask on a fixed prefix plus the stored key. On failure it clears uploading, logs,
 * closes the loading dialog and shows the message as a toast.
 */
package com.solsavo.chexiaopang.activity;

import org.json.JSONObject;

import com.solsavo.chexiaopang.comm.AppUtils;

class RealnameUploadCallback extends com.d.a.c_2 {

	final MeModifyRealnameActivity activity;
	private final String fileKey;

	RealnameUploadCallback(
			MeModifyRealnameActivity meModifyRealnameActivity, String _k) {
		super();
		activity = meModifyRealnameActivity;
		fileKey = _k;
	}

	@Override
	public void onProcess(long current, long total) {
		// NO-OP
	}

	@Override
	public void onSuccess(JSONObject object) {
		activity.uploading = false;
		// The response is ignored; the key given at construction alone decides the URL.
		String _url = "http://cdn.example/" + fileKey;
		activity.new CertificationTask().execute(_url);
	}

	@Override
	public void onFailure(com.d.e.j e) {
		activity.uploading = false;
		AppUtils.writeLog(e.getMessage());
		activity.closeLoadDialogMsg();
		activity.showToastInfo(e.getMessage());
	}

}
