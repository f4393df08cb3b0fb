/*
 * Loads the next page of MyCarSelectorActivity when its list footer is tapped. The footer switches
 * to its loading text and spinner first.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class MyCarSelectorFooterClickListener implements android.view.View.OnClickListener {

	final MyCarSelectorActivity activity;

	MyCarSelectorFooterClickListener(
			MyCarSelectorActivity myCarSelectorActivity) {
		super();
		activity = myCarSelectorActivity;
	}

	@Override
	public void onClick(View v) {
		// The loading flag makes repeat taps do nothing until it is cleared elsewhere.
		if (!activity.loading) {
			TextView loadText = (TextView) activity.footerView.findViewById(R.id.txt_list_footer_title);
			loadText.setText(R.string.loading_data);
			activity.footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
			activity.loading = true;
			// currentPage itself is not advanced here; with page 1 shown, page 2 is requested.
			activity.loadPageQuietly(activity.currentPage + 1);
		}
	}

}
