/*
 * Handles the choice made in the image-source dialog. Index 0 starts MultipleImageActivity with
 * request code 10003, passing the maximum image count and the number already chosen. Any other
 * index starts the system camera with request code 10004 and tells it to write to a new file in
 * the car photo directory, kept in activity.cameraFile. When external storage is not mounted, only
 * a toast is shown.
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

class ReleaseCarPhotoPickListener implements DialogInterface.OnClickListener {
    final ReleaseCarActivity activity;

    ReleaseCarPhotoPickListener(ReleaseCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // first entry picks from the gallery, the other one takes a photo
        if (which == 0) {
            Intent intent = new Intent(activity, MultipleImageActivity.class);
            intent.putExtra("__extra_maxnum", activity.maxImageCount2);
            // imageList is synced from the adapter before getImageItems() is read for the selected
            // count.
            activity.imageList = activity.imageAdapter.getImages();
            List<CityData> currentList = activity.getImageItems();
            // A null or empty list counts as 0; a list of 3 items gives selectedNum 3.
            int selectedNum = currentList != null && currentList.size() > 0 ? currentList.size() : 0;
            intent.putExtra("__extra_selectednum", selectedNum);
            activity.startActivityForResult(intent, 10003);
        } else {
            if (AppUtils.isExternalStorageMounted()) {
                // The file name is the current time in milliseconds plus ".jpg".
                activity.cameraFile = new File(StorageDirs.getCarPhotoDir(), System.currentTimeMillis() + ".jpg");
                // Creates any missing parent directories before the camera is given the file URI.
                activity.cameraFile.getParentFile().mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
                activity.startActivityForResult(intent, 10004);
            } else {
                activity.showToastInfo(activity.getString(R.string.dialog_sdcard_error));
            }
        }
    }
}
