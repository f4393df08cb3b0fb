/*
 * Forwards each dismissal of the ListPopupMenu's window to the menu, which posts message 811 to
 * its handler.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ListPopupMenu popup;
    PopupDismissListener(ListPopupMenu p) {
        popup = p;
    }

    @Override
    public void onDismiss() {
        popup.sendDismissMessage();
    }
};
