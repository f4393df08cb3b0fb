package com.solsavo.chexiaopang.activity;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.solsavo.chexiaopang.media.util.ScrollHelper;

class GridColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ImageGridFragment owner;
	private final GridView gridView;

	GridColumnLayoutListener(ImageGridFragment owner, GridView gridView) {
		this.owner = owner;
		this.gridView = gridView;
	}

	@SuppressWarnings("deprecation")
	@Override
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	public void onGlobalLayout() {
		final int numColumns = (int) Math.floor(gridView.getWidth()
				/ (owner.imageSize + owner.spacing));
		if (numColumns > 0) {
			final int columnWidth = (gridView.getWidth() / numColumns)
					- owner.spacing;
			owner.imageAdapter.setItemHeight(columnWidth);

			Log.d("ImageGridFragment", "onCreateView - numColumns set to "
					+ numColumns);

			if (ScrollHelper.hasJellyBean()) {
				gridView.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
			} else {
				gridView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}
		}
	}
}
