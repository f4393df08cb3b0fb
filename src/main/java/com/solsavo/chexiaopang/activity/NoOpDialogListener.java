/*
 * Dialog button handler with an empty body: a press runs no code of its own in
 * ManageMyCarActivity.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ManageMyCarActivity activity;

    NoOpDialogListener(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
