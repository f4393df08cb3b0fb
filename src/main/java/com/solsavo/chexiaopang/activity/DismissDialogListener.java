/*
 * Dialog button handler with an empty body: a press runs no code of its own and leaves any closing
 * to the dialog.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ManageMyCarActivity activity;

    DismissDialogListener(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
