/*
 * Item click listener that runs a search with the tapped history entry. The adapter's items are
 * cast to String, so each item must be a String.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        String s = (String)adapterview.getItemAtPosition(i);
        activity.search(s);
    }
}
