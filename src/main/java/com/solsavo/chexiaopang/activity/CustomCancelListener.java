/*
 * Dialog button listener for CustomActivity whose onClick takes no action and leaves all state
 * unchanged.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class CustomCancelListener implements DialogInterface.OnClickListener {
    final CustomActivity activity;
    CustomCancelListener(final CustomActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
