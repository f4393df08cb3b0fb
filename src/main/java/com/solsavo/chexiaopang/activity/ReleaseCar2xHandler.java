/*
 * Handles car release screen messages: 806 removes an image and refreshes the grid, and 809 opens
 * the image source dialog.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solsavo.chexiaopang.data.CityData;

class ReleaseCar2xHandler implements Handler.Callback {
	final ReleaseCar2xActivity activity;

	ReleaseCar2xHandler(ReleaseCar2xActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 806:
				// obj is the image entry to remove, typed as CityData.
				CityData image = (CityData) msg.obj;
				activity.imageAdapter.removeImage(image);

				// The removal is applied to the adapter first. Then the activity's images are
				// refreshed from it, and the adapter is reloaded with the display list built from
				// them.
				activity.images = activity.imageAdapter.getImages();
				activity.imageAdapter.setImages(activity.getDisplayImages());

				// The hint text shows only while the adapter holds one item or none; for example,
				// a count of 2 hides it.
				if (activity.imageAdapter.getCount() > 1) {
					activity.imageDescText.setVisibility(View.GONE);
				} else {
					activity.imageDescText.setVisibility(View.VISIBLE);
				}
				break;
			case 809:
				activity.showImageSourceDialog();
				break;
			default:
				break;
		}
		return false;
	}

}
