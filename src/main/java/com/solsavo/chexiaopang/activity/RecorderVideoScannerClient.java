/*
 * Adds the recorded video to the media store. Once the scanner connects it scans videoPath. When
 * the scan completes it disconnects, returns the resulting Uri to the caller with RESULT_OK and
 * finishes the activity.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

class RecorderVideoScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final RecorderVideoActivity activity;

	RecorderVideoScannerClient(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		System.out.println("scanner completed");
		activity.scannerConnection.disconnect();

		// putExtra returns the activity's own launch intent, so the caller gets its original
		// extras plus "uri".
		activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("uri", uri));
		activity.finish();
	}

	@Override
	public void onMediaScannerConnected() {
		activity.scannerConnection.scanFile(activity.videoPath, "video/*");
	}
}
