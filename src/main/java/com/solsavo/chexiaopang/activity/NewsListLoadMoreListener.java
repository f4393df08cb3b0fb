/*
 * Handles a tap on the news list footer by switching it to a loading state and asking the activity
 * for the next page.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class NewsListLoadMoreListener implements View.OnClickListener {
	final NewsListActivity activity;

	NewsListLoadMoreListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isLoading is shared with the refresh listener; it is set before the request, so taps are
		// ignored until something clears it.
		if (!activity.isLoading) {
			TextView footerTitle = (TextView) activity.footerView.findViewById(R.id.txt_list_footer_title);
			footerTitle.setText(R.string.loading_data);
			View progressMore = activity.footerView.findViewById(R.id.progress_more);
			progressMore.setVisibility(View.VISIBLE);
			activity.isLoading = true;

			// Requests the page after the last one loaded; for example, currentPage 2 asks for
			// page 3.
			activity.requestPage(activity.currentPage + 1);
		}
	}
}
