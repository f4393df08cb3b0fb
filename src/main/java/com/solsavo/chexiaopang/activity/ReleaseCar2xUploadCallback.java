/*
 * Handles the result of one first-pass upload for ReleaseCar2xUploadThread. On success it appends
 * the uploaded URL to tempTextA; on failure it appends the local path to tempTextB for the retry
 * pass. Both outcomes set pending to release the thread.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;

import com.solsavo.chexiaopang.comm.AppUtils;

import java.io.File;

import org.json.JSONObject;

class ReleaseCar2xUploadCallback extends com.d.a.c_2 {
	final ReleaseCar2xUploadThread uploadTask;

	private final String key;
	private final File file;
	private final String path;

	ReleaseCar2xUploadCallback(ReleaseCar2xUploadThread uploadTask, String fileUrl, File compressedFile, String fileLocalPath) {
		this.uploadTask = uploadTask;
		key = fileUrl;
		file = compressedFile;
		path = fileLocalPath;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Setting pending to true ends the thread's polling for this picture and lets it move on
		// to the next one.
		uploadTask.activity.pending = true;
		String fileUrl = "http://uploads.example/" + key;
		// The first URL is stored bare, and each later one is prefixed with "##"; two successes
		// give "u1##u2".
		uploadTask.activity.tempTextA += (TextUtils.isEmpty(uploadTask.activity.tempTextA) ? fileUrl : ("##" + fileUrl));
		// Deleted only on success; after a failure the compressed file stays in place.
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	@Override
	public void onFailure(com.d.e.j e) {
		uploadTask.activity.pending = true;
		// The recorded path is the compressed file's URI string, and the retry pass reads it back
		// from tempTextB.
		uploadTask.activity.tempTextB += (TextUtils.isEmpty(uploadTask.activity.tempTextB) ? path
			: ("##" + path));
		AppUtils.writeLog(e.getMessage());
	}

}
