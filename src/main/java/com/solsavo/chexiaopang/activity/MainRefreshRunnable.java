/*
 * Marks MainActivity's chat connection as up by calling updateConnectionState(true). The fallback
 * branch of ErrorCodeHandler passes false.
 */
package com.solsavo.chexiaopang.activity;

class MainRefreshRunnable implements Runnable {
    final MainActivity.ConnectionStateListener activity;

    MainRefreshRunnable(MainActivity.ConnectionStateListener activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.owner.updateConnectionState(true);
    }
}
