/*
 * Dialog button listener that confirms logout. It sends a broadcast with the action
 * "chexiaopang.broadcast_command_logout", then finishes the settings activity.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsLogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsLogoutConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("chexiaopang.broadcast_command_logout");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
