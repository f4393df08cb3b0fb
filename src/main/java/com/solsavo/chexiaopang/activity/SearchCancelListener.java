/*
 * Dialog button listener for the search screen whose click performs no action of its own.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    SearchCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
