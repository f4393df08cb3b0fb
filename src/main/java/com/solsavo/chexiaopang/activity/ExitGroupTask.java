/*
 * Leaves the group held in activity.groupId, then hands the outcome back to the UI thread:
 * ExitGroupDoneTask on success, or ExitGroupFailedTask with the caught exception.
 */
package com.solsavo.chexiaopang.activity;

import com.easemob.chat.EMGroupManager;

/**
 * 退出群聊
 */
class ExitGroupTask implements Runnable {
    ExitGroupTask(GroupDetailsActivity groupdetailsactivity) {
        activity = groupdetailsactivity;
    }

    public void run() {
        try {
            EMGroupManager.getInstance().exitFromGroup(activity.groupId);
            activity.runOnUiThread(new ExitGroupDoneTask(this));
        } catch (Exception exception) {
            // Any exception from the exit call, of any type, takes this path.
            activity.runOnUiThread(new ExitGroupFailedTask(this, exception));
        }
    }

    final GroupDetailsActivity activity;
}
