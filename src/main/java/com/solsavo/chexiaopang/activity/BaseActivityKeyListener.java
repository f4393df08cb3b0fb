/*
 * Dialog key listener that consumes the Back key by returning true, so a dialog using it is not
 * closed with Back; every other key returns false and gets its normal handling.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseActivityKeyListener implements DialogInterface.OnKeyListener {
    final BaseActivity activity;

    BaseActivityKeyListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return false;
    }
}
