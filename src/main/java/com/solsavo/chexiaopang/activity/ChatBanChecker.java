/*
 * Scans the chat conversation stored under the app key, from the newest message to the oldest, for
 * the latest ban or unban instruction for the current user, and applies it to the user session.
 * The newest message id is saved as a watermark, so the next run stops there.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;

import com.solsavo.chexiaopang.AppInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.List;

class ChatBanChecker implements Runnable {
    final MainActivity activity;

    ChatBanChecker(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        String last_msgid = activity.userSession.getBanMaxId(activity.userInfo.id);
        List<EMMessage> msgs = EMChatManager.getInstance().getConversation(AppInfo.getInstance().appKey)
                .getAllMessages();
        if (msgs != null && msgs.size() > 0) {
            // Newest first, stopping at the last message already handled
            for (int i = msgs.size() - 1; i >= 0; i--) {
                EMMessage msg = msgs.get(i);
                // The last index holds the newest message. Its id is saved as the new watermark
                // before any other check, so it is stored even if the loop breaks on this first
                // message.
                if (i == msgs.size() - 1) {
                    activity.userSession.saveBanMaxId(activity.userInfo.id, msg.getMsgId());
                }
                // Reaching the previous watermark ends the scan. With no watermark yet, every
                // message is examined.
                if (!TextUtils.isEmpty(last_msgid) && msg.getMsgId().equals(last_msgid)) {
                    break;
                }
                int val = msg.getIntAttribute("_chat_ban", -1);
                // Only the newest 0 or 1 is applied, because the loop breaks after it. A missing
                // attribute reads as -1 and the scan continues.
                if (val == 0 || val == 1) {
                    if (val == 0) {
                        activity.userSession.unbanUser(activity.userInfo.id);
                    } else {
                        activity.userSession.banUser(activity.userInfo.id);
                    }
                    break;
                }
            }
        }
    }
}
