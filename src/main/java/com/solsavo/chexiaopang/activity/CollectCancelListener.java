/*
 * Dialog button listener for the collect list whose onClick takes no action and changes no state.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class CollectCancelListener implements DialogInterface.OnClickListener {
    final CollectListActivity activity;

    CollectCancelListener(CollectListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
