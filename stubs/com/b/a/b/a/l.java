// Stands in for the obfuscated copy of Universal Image Loader's SimpleImageLoadingListener; the real loader calls it.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class l extends SimpleImageLoadingListener {

	public void a(String imageUri, View view) {
	}

	public void a(String imageUri, View view, b_2 failReason) {
	}

	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		a(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, view, new b_2(failReason));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}
}
