/*
 * Closes the owning activity by calling finish whenever the view it is attached to is clicked.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishOnClickListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
