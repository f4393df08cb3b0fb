/*
 * Click handler bound to one specific ImageView given at construction. When that view's tag holds
 * an AdData, it passes the tag to AdComm.handleAdClick; otherwise, including a null tag, the click
 * does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.ImageView;

import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.data.AdData;

class CarListImageAdClickListener implements View.OnClickListener {
    final CarListActivity activity;
    private final ImageView imageView;

    CarListImageAdClickListener(CarListActivity activity, ImageView imageView) {
        super();
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (imageView.getTag() instanceof AdData) {
            AdComm.handleAdClick(activity,
                    (AdData) imageView.getTag());
        }
    }
}
