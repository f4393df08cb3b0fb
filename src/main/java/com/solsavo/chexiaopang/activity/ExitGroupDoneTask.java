/*
 * Runs on the UI thread after ExitGroupTask has left the group, and closes the progress dialog and
 * both chat-related screens.
 */
package com.solsavo.chexiaopang.activity;

class ExitGroupDoneTask implements Runnable {
    ExitGroupDoneTask(ExitGroupTask exitgrouptask) {
        parent = exitgrouptask;
    }

    /**
     * Returns RESULT_OK, then finishes both this screen and ChatActivity.instance.
     */
    public void run() {
        // The dialog is dismissed before finish so it is not left showing over a finishing
        // activity.
        parent.activity.progressDialog.dismiss();
        parent.activity.setResult(android.app.Activity.RESULT_OK);
        parent.activity.finish();
        ChatActivity.instance.finish();
    }

    final ExitGroupTask parent;
}
