/*
 * Finishes a chat login started by LoginChatTask. On success it records the chat credentials on
 * the App singleton, loads all groups and conversations, and refreshes groups from the server. It
 * then starts a NickUpdateTask for the nickname and broadcasts a contacts command so receivers can
 * refresh. Errors are only printed and logged.
 */
package com.solsavo.chexiaopang.service;

import android.content.Intent;
import android.util.Log;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class LoginChatCallback implements EMCallBack {
    final LoginChatTask task;
    private final UserInfoData user;
    LoginChatCallback(LoginChatTask task, UserInfoData user) {
        this.task = task;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        Log.v("test", "Login Chat Server onSuccess!!!");
        App.getInstance().setHxId(user.hx_username);
        App.getInstance().setHxPassword(user.hx_password);
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
        try {
            // A failed server fetch is only printed, so the nickname update and the broadcast
            // still run.
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (EaseMobException e1) {
            e1.printStackTrace();
        }

        // When the username derived from the user's id equals the app key, the nickname is the
        // contacts_top_service string resource instead of the real name.
        new NickUpdateTask(task.context).execute(new String[] {
                App.getInstance().toUsername(user.id).equals(AppInfo.getInstance().appKey) ?
                    task.context.getString(R.string.contacts_top_service) : user.realname });

        Intent new_intent = new Intent("chexiaopang.broadcast_command_chat_contacts");
        task.context.sendBroadcast(new_intent);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, final String error) {
        System.out.println(error);
        Log.v("test", "Login Chat Server onError!!!");
    }



}
