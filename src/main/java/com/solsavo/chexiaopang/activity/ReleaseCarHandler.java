/*
 * Handler callback that acts on two message codes from the release-car screen: 806 carries a
 * CityData to drop from the image grid, and 809 opens the image-source dialog. Other codes are
 * ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.CityData;

class ReleaseCarHandler implements Handler.Callback {
    final ReleaseCarActivity activity;

    ReleaseCarHandler(ReleaseCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // remove an image from the grid and refresh it
            case 806:
                CityData item = (CityData)msg.obj;
                activity.imageAdapter.removeImage(item);
                // imageList is copied from the adapter right after the removal and before the
                // adapter is refilled from getDisplayImages(), so the two lists are taken at
                // different moments.
                activity.imageList = activity.imageAdapter.getImages();
                activity.imageAdapter.setImages(activity.getDisplayImages());
                break;
            // ask where a new image should come from
            case 809:
                activity.showImageSourceDialog();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
