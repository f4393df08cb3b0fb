/*
 * Handles a tap on the market screen's ad image by passing the AdData stored in that image's tag
 * to AdComm.handleAdClick.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.data.AdData;

class AdClickListener implements View.OnClickListener {
    final MarketActivity activity;

    AdClickListener(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the tag is null or is not an AdData, the tap does nothing.
        if (activity.adImageView.getTag() instanceof AdData) {
            AdComm.handleAdClick(activity, (AdData) activity.adImageView.getTag());
        }
    }
}
