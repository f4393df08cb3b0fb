/*
 * Handles a tap on the personal list footer by showing the loading state and requesting the next
 * page.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class PersonalLoadMoreListener implements View.OnClickListener {
	final PersonalActivity activity;

	PersonalLoadMoreListener(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This screen's guard flag is named loading; the refresh listener shares it, so only one
		// request runs at a time.
		if (!activity.loading) {
			TextView footerTitle = (TextView) activity.footerView.findViewById(R.id.txt_list_footer_title);
			footerTitle.setText(R.string.loading_data);
			View progressMore = activity.footerView.findViewById(R.id.progress_more);
			progressMore.setVisibility(View.VISIBLE);
			activity.loading = true;

			// Requests currentPage plus one; for example, currentPage 4 asks for page 5.
			activity.requestPage(activity.currentPage + 1);
		}
	}
}
