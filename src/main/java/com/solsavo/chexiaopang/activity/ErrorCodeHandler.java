/*
 * Reacts to a chat connection error code on MainActivity. A code of -1023 logs out and goes to the
 * login screen, -1014 shows the conflict dialog, and any other code marks the connection as down.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;

import com.solsavo.chexiaopang.App;

class ErrorCodeHandler implements Runnable {
    final MainActivity.ConnectionStateListener activity;
    private final int errorCode;

    ErrorCodeHandler(MainActivity.ConnectionStateListener activity, int errorCode) {
        super();
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == -1023) {
            App.getInstance().logout();
            // The main screen is finished before LoginActivity starts, so going back cannot return
            // to it.
            activity.owner.finish();
            activity.owner.startActivity(new Intent(activity.owner, LoginActivity.class));
        } else if (errorCode == -1014) {
            activity.owner.showConflictDialog();
        } else {
            activity.owner.updateConnectionState(false);
        }
    }
}
