/*
 * Click handler for the credit list's load-more footer. When no load is running, it switches the
 * footer to its loading text and spinner, marks loading, and asks for the page after currentPage.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class CreditListLoadMoreListener implements View.OnClickListener {
    final CreditListActivity activity;

    CreditListLoadMoreListener(CreditListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        if(!activity.loading) {
            ((TextView)activity.footerView.findViewById(R.id.txt_list_footer_title)).setText(
                    R.string.loading_data);
            activity.footerView.findViewById(R.id.progress_more).setVisibility(View.VISIBLE);
            activity.loading = true;
            // For example, currentPage 2 requests page 3.
            activity.loadNextPage(activity.currentPage + 1);
        }
    }
}
