/*
 * Dialog button listener for the release-car screen whose click does nothing itself, so only the
 * dialog's own button behaviour takes effect.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class ReleaseCarDialogCancelListener implements DialogInterface.OnClickListener {
    final ReleaseCarActivity activity;

    ReleaseCarDialogCancelListener(ReleaseCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
