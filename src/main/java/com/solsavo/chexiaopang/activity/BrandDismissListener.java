/*
 * Forwards every dismissal of the brand and series popup to CarFilterPopup.notifyDismissed, which
 * posts message code 815 to the owner's handler.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.PopupWindow;

class BrandDismissListener implements PopupWindow.OnDismissListener {
    final CarFilterPopup owner;

    BrandDismissListener(CarFilterPopup carFilterPopup) {
        this.owner = carFilterPopup;
    }

    @Override
    public void onDismiss() {
        owner.notifyDismissed();
    }
}
