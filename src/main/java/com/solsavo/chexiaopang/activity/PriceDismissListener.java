/*
 * Forwards every dismissal of PriceFilterPopup to notifyDismissed, which posts message code 818 to
 * the owner's handler.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.PopupWindow;

class PriceDismissListener implements PopupWindow.OnDismissListener {
    final PriceFilterPopup owner;

    PriceDismissListener(PriceFilterPopup priceFilterPopup) {
        this.owner = priceFilterPopup;
    }

    @Override
    public void onDismiss() {
        owner.notifyDismissed();
    }
}
