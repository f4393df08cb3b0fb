/*
 * Reports that the current user was removed from a chat group. It shows a toast and a system
 * notification whose intent reopens MainActivity with the __extra_chat flag set. It then
 * broadcasts the user-removed action with the group id and refreshes unread counts.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.ChatGroupData;

class GroupRemovedNotifier implements Runnable {
    final MainActivity.GroupEventListener activity;
    private final ChatGroupData group;

    GroupRemovedNotifier(MainActivity.GroupEventListener activity, ChatGroupData group) {
        super();
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void run() {
        try {
            // A null group does nothing. Any exception raised while notifying is printed and
            // swallowed, so the runnable does not throw.
            if (group != null) {
                String msg = "您已经被踢出“" + group.groupname + "”";
                activity.owner.showToast(msg);
                Intent intent = new Intent(activity.owner, MainActivity.class);
                intent.putExtra("__extra_chat", true);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                // when the notification intent is launched.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppUtils.showNotification(R.drawable.ic_launcher, "车小胖", msg, intent, activity.owner);
                Intent consultIntent = new Intent("chexiaopang.broadcast_command_chat_group_userremoved");
                consultIntent.putExtra("__extra_chat_group_userremoved", true);
                consultIntent.putExtra("__extra_groupid", group.groupid);
                activity.owner.sendBroadcast(consultIntent);
                activity.owner.refreshUnread(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
