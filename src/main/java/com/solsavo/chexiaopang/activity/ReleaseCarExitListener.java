/*
 * Dialog button listener that finishes the release-car activity when clicked, whichever button
 * index is passed in.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class ReleaseCarExitListener implements DialogInterface.OnClickListener {
    final ReleaseCarActivity activity;

    ReleaseCarExitListener(ReleaseCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
