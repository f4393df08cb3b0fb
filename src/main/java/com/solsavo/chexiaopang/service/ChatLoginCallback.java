/*
 * Finishes a chat-server login started by ChatLoginTask. On success it marks the session as logged
 * in, saves the user, copies the chat credentials onto the App singleton and sets the chat
 * nickname. Progress and error callbacks do nothing.
 */
package com.solsavo.chexiaopang.service;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

class ChatLoginCallback implements EMCallBack {
    final ChatLoginTask task;
    private final UserInfoData user;

    ChatLoginCallback(ChatLoginTask task, UserInfoData user) {
        this.task = task;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        task.session.setCheckLogin();
        task.session.saveUserInfo(user);

        App.getInstance().setHxId(user.hx_username);
        App.getInstance().setHxPassword(user.hx_password);

        // Other chat users see the user's real name as the nickname, not the chat username.
        EMChatManager.getInstance().updateCurrentUserNick(user.realname);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, final String error) {

    }
}
