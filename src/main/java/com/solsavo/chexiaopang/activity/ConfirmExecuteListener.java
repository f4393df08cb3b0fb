/*
 * Dialog button handler that starts the activity's RefundTask with an empty argument array,
 * whatever button was pressed.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class ConfirmExecuteListener implements DialogInterface.OnClickListener {
    final ManageMyCarActivity activity;

    ConfirmExecuteListener(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new RefundTask().execute(new String[0]);
    }
}
