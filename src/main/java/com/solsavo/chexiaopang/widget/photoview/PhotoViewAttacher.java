package com.solsavo.chexiaopang.widget.photoview;

import android.view.View;

/**
 * Holds the tap listener type of PhotoView.
 */
public class PhotoViewAttacher {

	/**
	 * Told of a single tap on a PhotoView: onPhotoTap when it hits the photo, with x and y as
	 * fractions (0-1) of the photo's shown width and height; onViewTap for any tap, in view pixels.
	 */
	public interface OnPhotoTapListener {
		default void onPhotoTap(View view, float x, float y) {
		}

		default void onViewTap(View view, float x, float y) {
		}
	}
}
