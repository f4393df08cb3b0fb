/*
 * Handles the image source dialog for the car release screen. Choice 0 opens MultipleImageActivity
 * with the maximum count and the number already picked. Any other choice launches the camera into
 * a new file, or shows a toast when external storage is not mounted.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.data.CityData;

import java.io.File;
import java.util.List;

class ReleaseCar2xImageChooserListener implements DialogInterface.OnClickListener {
	final ReleaseCar2xActivity activity;

	ReleaseCar2xImageChooserListener(ReleaseCar2xActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) { // 从相册中选取
			Intent intent = new Intent(activity, MultipleImageActivity.class);
			intent.putExtra("__extra_maxnum", activity.maxImages);
			// Images are synced from the adapter before getPickedImages runs, so the count
			// reflects removals made on the grid.
			activity.images = activity.imageAdapter.getImages();
			List<CityData> pickedImages = activity.getPickedImages();
			int selectedNum = 0;
			// Both a null list and an empty list give 0; three picked images give 3.
			if (pickedImages != null && pickedImages.size() > 0) {
				selectedNum = pickedImages.size();
			}
			intent.putExtra("__extra_selectednum", selectedNum);
			activity.startActivityForResult(intent, 10003);
		} else {
			if (AppUtils.isExternalStorageMounted()) {
				// The file name is the current millisecond time plus ".jpg" in the car photo
				// directory. The activity keeps this file so it can find the photo when request
				// 10004 returns.
				activity.cameraFile = new File(StorageDirs.getCarPhotoDir(), System.currentTimeMillis() + ".jpg");
				// The directory is created first, so the camera app has somewhere to write the
				// file.
				activity.cameraFile.getParentFile().mkdirs();

				Intent intentCameraCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full-size photo to this file instead of
				// returning a thumbnail.
				intentCameraCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
				activity.startActivityForResult(intentCameraCapture, 10004);
			} else {
				// Without mounted storage no camera intent starts; only the error toast appears.
				String nosdcard = activity.getString(R.string.dialog_sdcard_error);
				activity.showToastInfo(nosdcard);
			}
		}
	}
}
