package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.solsavo.chexiaopang.widget.photoview.PhotoViewAttacher;

class PhotoViewTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImagePagerActivity.ImagePagerAdapter owner;

	PhotoViewTapListener(ImagePagerActivity.ImagePagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		owner.activity.finish();
	}
}
