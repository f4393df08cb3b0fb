/*
 * Click listener that asks the search activity to load the next page of results, for any clicked
 * view.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class SearchReloadClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchReloadClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadNextPage();
    }
}
