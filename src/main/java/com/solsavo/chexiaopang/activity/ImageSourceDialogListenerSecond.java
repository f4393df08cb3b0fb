/*
 * Second image source handler for the first web app screen. Item 0 opens the multi image picker
 * with request code 10036. Any other item sends the camera to a new timestamped JPEG in
 * capturedImageFile with request code 10037.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.StorageDirs;

import java.io.File;

class ImageSourceDialogListenerSecond implements DialogInterface.OnClickListener {
	final WebAppActivity activity;

	ImageSourceDialogListenerSecond(WebAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(activity, MultipleImageActivity.class);
			// The 10036 and 10037 codes keep these results apart from the 10003 and 10004 pair
			// that ImageSourceDialogListener uses on the same activity.
			activity.startActivityForResult(intent,
					10036);
		} else {
			if (AppUtils.isExternalStorageMounted()) {
				// The file name is the time in milliseconds plus ".jpg", for example
				// 123456789.jpg. The file is stored on the activity before the camera runs.
				activity.capturedImageFile = new File(StorageDirs
						.getUserLogoDir(), System.currentTimeMillis() + ".jpg");
				// The camera writes straight to this path, so its folder is created first.
				activity.capturedImageFile.getParentFile().mkdirs();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(
								android.provider.MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(activity.capturedImageFile));
				activity.startActivityForResult(intent,
						10037);
			} else {
				// When external storage is not mounted, only a toast is shown.
				activity
						.showToastInfo(activity
								.getString(R.string.dialog_sdcard_error));
			}
		}
	}
}
