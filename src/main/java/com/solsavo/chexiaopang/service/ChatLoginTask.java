/*
 * Logs the user into the chat server on a background thread with the user's stored chat username
 * and password. The ChatLoginCallback it passes reaches back through this task's session to save
 * the user once the login succeeds.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.chat.EMChatManager;

public class ChatLoginTask  extends AsyncTask<UserInfoData, Void, Void> {

    PrefsCache session;
    Context context;

    public ChatLoginTask(Context context){
        this.context = context;
        this.session = new PrefsCache(context);
    }

    /**
     *需要登录，在登录成功后再保存用户信息
     */
    @Override
    protected Void doInBackground(UserInfoData... arg0) {

        UserInfoData user = arg0[0];
        // Only the first argument is read, and a null user skips the login entirely.
        if(user!=null){
            EMChatManager.getInstance().login(user.hx_username, user.hx_password, new ChatLoginCallback(this, user));
        }

        return null;
    }
}
