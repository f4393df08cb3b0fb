/*
 * Image-loader listener that ties one page's progress bar to its image load. The bar is shown when
 * loading starts and hidden when loading completes; no other loading callback is overridden here.
 */
package com.solsavo.chexiaopang.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class BrowseImageLoadingListener extends SimpleImageLoadingListener {
    final BrowseImagePagerActivity.ImagePagerAdapter controller;
    private final ProgressBar progressBar;

    BrowseImageLoadingListener(BrowseImagePagerActivity.ImagePagerAdapter controller, ProgressBar progressBar) {
        super();
        this.controller = controller;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only this successful-completion callback hides the bar.
        progressBar.setVisibility(View.GONE);
    }
}
