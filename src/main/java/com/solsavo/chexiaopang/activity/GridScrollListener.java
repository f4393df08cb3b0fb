package com.solsavo.chexiaopang.activity;

import android.widget.AbsListView;

import com.solsavo.chexiaopang.media.util.ScrollHelper;

class GridScrollListener implements AbsListView.OnScrollListener {
	final ImageGridFragment owner;

	GridScrollListener(ImageGridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pause fetcher to ensure smoother scrolling when flinging
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (!ScrollHelper.hasHoneycomb()) {
				owner.scrollPauser.setPauseWork(true);
			}
		} else {
			owner.scrollPauser.setPauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Do nothing
	}
}
