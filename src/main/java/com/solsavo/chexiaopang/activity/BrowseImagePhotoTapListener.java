/*
 * Makes a single tap on a photo in the pager close the browser through the adapter's activity
 * reference, using finishWithResult, the same exit taken when the last image is deleted.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class BrowseImagePhotoTapListener implements com.solsavo.chexiaopang.widget.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final BrowseImagePagerActivity.ImagePagerAdapter controller;

    BrowseImagePhotoTapListener(BrowseImagePagerActivity.ImagePagerAdapter controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        controller.activity.finishWithResult();
    }
}
