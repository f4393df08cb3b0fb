/*
 * Click handler for the confirm choice of the withdraw dialog. Each press creates and executes a
 * new SubmitWithdrawTask instance, so a repeated press starts a further submission.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    WithdrawConfirmListener(WithdrawActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new SubmitWithdrawTask().execute();
    }
}
