/*
 * Switch listener that saves the new-car notification setting through SettingsActivity.share. It
 * does not touch the chat options.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.CompoundButton;

class SettingsShareSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsShareSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsActivity.share.setNewCarNotification(isChecked);
    }
}
