/*
 * Forwards every dismissal of MoreFilterPopup to notifyDismissed, which posts message code 821 to
 * the owner's handler.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.PopupWindow;

class MoreDismissListener implements PopupWindow.OnDismissListener {
    final MoreFilterPopup owner;

    MoreDismissListener(MoreFilterPopup moreFilterPopup) {
        this.owner = moreFilterPopup;
    }

    @Override
    public void onDismiss() {
        owner.notifyDismissed();
    }
}
