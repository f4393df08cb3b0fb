/*
 * Dialog button listener for the settings screen whose click performs no action of its own.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
