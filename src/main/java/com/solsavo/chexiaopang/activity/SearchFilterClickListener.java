/*
 * View click listener that asks the search activity to confirm clearing the history, whichever
 * view was clicked.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class SearchFilterClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchFilterClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmClearHistory();
    }
}
