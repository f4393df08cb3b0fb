/*
 * Footer click handler for WalletBalanceActivity that fetches page currentPage + 1. It shows the
 * loading text and spinner in the footer, then sets the shared loading flag, so clicks and pull
 * refreshes are ignored while the flag is set.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class BalanceLoadMoreClickListener implements View.OnClickListener {
	final WalletBalanceActivity activity;

	BalanceLoadMoreClickListener(WalletBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 加载下一页收支记录
		if (!activity.loading) {
			((TextView) activity.footerView.findViewById(R.id.txt_list_footer_title)).setText(R.string.loading_data);
			activity.footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
			activity.loading = true;
			activity.fetchPage(activity.currentPage + 1);
		}
	}
}
