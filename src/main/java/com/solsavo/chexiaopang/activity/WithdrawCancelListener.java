/*
 * Click handler for the negative choice of the withdraw dialog; pressing it performs no action,
 * and the stored WithdrawActivity reference is never read.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class WithdrawCancelListener implements DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    WithdrawCancelListener(WithdrawActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
