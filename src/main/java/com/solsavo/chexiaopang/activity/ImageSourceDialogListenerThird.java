/*
 * Handles the image source choice for the second web app screen. Item 0 opens the multi image
 * picker with request code 10003. Any other item starts the camera with request code 10004,
 * writing to a timestamped JPEG that is stored in cameraImageFile first.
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

class ImageSourceDialogListenerThird implements DialogInterface.OnClickListener {
	final WebAppActivity2 activity;

	ImageSourceDialogListenerThird(WebAppActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(activity, MultipleImageActivity.class);
			// 10003 and 10004 set these results apart from the 10036 and 10037 pair used by
			// ImageSourceDialogListenerFourth on the same activity.
			activity.startActivityForResult(intent,
					10003);
		} else {
			if (AppUtils.isExternalStorageMounted()) {
				// The file is named from the time in milliseconds, for example 123456789.jpg.
				activity.cameraImageFile = new File(StorageDirs
						.getUserLogoDir(), System.currentTimeMillis() + ".jpg");
				// The folder is created before the camera writes to this path.
				activity.cameraImageFile.getParentFile().mkdirs();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(
								android.provider.MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(activity.cameraImageFile));
				activity.startActivityForResult(intent,
						10004);
			} else {
				// If no external storage is mounted, the user gets a toast and the camera is not
				// started.
				activity
						.showToastInfo(activity
								.getString(R.string.dialog_sdcard_error));
			}
		}
	}
}
