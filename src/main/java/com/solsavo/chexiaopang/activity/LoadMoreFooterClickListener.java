/*
 * Loads the next market page when the list footer is tapped, switching the footer to its loading
 * text and spinner first.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class LoadMoreFooterClickListener implements View.OnClickListener {
    final MarketActivity activity;

    LoadMoreFooterClickListener(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The shared loading flag is set before loadPage, so repeat taps are ignored while a load
        // runs. This listener never clears the flag.
        if (!activity.loading) {
            TextView title = (TextView) activity.footerView.findViewById(R.id.txt_list_footer_title);
            title.setText(R.string.loading_data);
            activity.footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
            activity.loading = true;
            // For example, with currentPage at 2 the tap requests page 3.
            activity.loadPage(activity.currentPage + 1);
        }
    }
}
