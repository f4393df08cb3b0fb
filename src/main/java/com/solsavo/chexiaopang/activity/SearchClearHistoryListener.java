/*
 * Dialog button listener that clears search history: it empties the in-memory historyList, removes
 * the stored history through SearchActivity.share, and detaches the history footer from the list.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class SearchClearHistoryListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    SearchClearHistoryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.historyList.clear();
        SearchActivity.share.removeSearchKeyHistory();
        // Removal is skipped when no footer view exists or the list has no footers attached.
        if (activity.historyFooter != null && activity.listView.getFooterViewsCount() > 0)
            activity.listView.removeFooterView(activity.historyFooter);
    }
}
