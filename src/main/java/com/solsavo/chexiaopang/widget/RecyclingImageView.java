/*
 * Keeps each RecyclingDrawable's displayed flag in step with what this view shows: each image swap
 * marks the new drawable displayed and the old one not displayed, and LayerDrawables are searched
 * layer by layer for RecyclingDrawables.
 */
package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solsavo.chexiaopang.task.RecyclingDrawable;

public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {

		// Clearing the image here routes through setImageDrawable, so the last drawable is marked
		// not displayed once the view leaves the window.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();
		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Mark the new Drawable as displayed and the previous one as no longer displayed
		markRecycling(drawable, true);
		markRecycling(previousDrawable, false);
	}

	private static void markRecycling(final Drawable drawable, final boolean displayed) {

		// Other drawable types are left untouched; layer lists recurse so nested
		// RecyclingDrawables are reached at any depth.
		if (drawable instanceof RecyclingDrawable){
			((RecyclingDrawable)drawable).setDisplayed(displayed);
		} else if(drawable instanceof LayerDrawable) {
			final LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				markRecycling(layerDrawable.getDrawable(i), displayed);
			}
		}
		
	}
}
