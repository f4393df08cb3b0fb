package com.solsavo.chexiaopang.task;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that counts the image views showing it. Once it has been shown and no view shows
 * it any more, its bitmap is recycled.
 */
public class RecyclingDrawable extends BitmapDrawable {
	private int displayCount = 0;
	private boolean hasBeenDisplayed = false;

	public synchronized void setDisplayed(boolean displayed) {
		if (displayed) {
			displayCount++;
			hasBeenDisplayed = true;
		} else {
			displayCount--;
		}
		Bitmap bitmap = getBitmap();
		if (displayCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
