/*
 * Swallows long clicks: returning true marks the event as consumed, so Android runs no further
 * long-click handling for the view.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
    final ManageMyCarActivity activity;

    ConsumeLongClickListener(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
