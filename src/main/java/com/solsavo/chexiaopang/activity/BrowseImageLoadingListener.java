package com.solsavo.chexiaopang.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class BrowseImageLoadingListener extends com.b.a.b.a.l {
    final BrowseImagePagerActivity.ImagePagerAdapter controller;
    private final ProgressBar progressBar;

    BrowseImageLoadingListener(BrowseImagePagerActivity.ImagePagerAdapter controller, ProgressBar progressBar) {
        super();
        this.controller = controller;
        this.progressBar = progressBar;
    }

    @Override
    public void a(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
