/*
 * Editor action listener that runs a search with the trimmed text of searchEdit when the action id
 * is 3. It always returns false, so the action still gets default handling.
 */
package com.solsavo.chexiaopang.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == 3) {
            String s = activity.searchEdit.getText().toString().trim();
            activity.search(s);
        }
        return false;
    }
}
