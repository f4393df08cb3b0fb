/*
 * Dialog button listener that finishes DownFileActivity on a click, whatever button index arrives.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class DownFileExitListener implements DialogInterface.OnClickListener {
    final DownFileActivity activity;
    DownFileExitListener(DownFileActivity act) {
        activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
