/*
 * Click handler for the car list's ad view. It reads the AdData stored on the activity's
 * adImageView tag, not on the clicked view, and hands it to AdComm.handleAdClick.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.data.AdData;

class CarListAdClickListener implements View.OnClickListener {
    final CarListActivity activity;

    CarListAdClickListener(CarListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or non-AdData tag fails instanceof, so clicks made before an ad is attached are
        // ignored.
        if (activity.adImageView.getTag() instanceof AdData) {
            AdComm.handleAdClick(activity,
                    (AdData) activity.adImageView.getTag());
        }
    }
}
