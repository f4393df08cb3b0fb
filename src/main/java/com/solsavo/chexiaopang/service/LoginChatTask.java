/*
 * Starts a chat-server login for a user. doInBackground only passes the first argument through.
 * The login itself begins in onPostExecute on the main thread, and LoginChatCallback handles the
 * outcome.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.chat.EMChatManager;

public class LoginChatTask  extends AsyncTask<UserInfoData, Void, UserInfoData> {

    Context context;

    public LoginChatTask(Context context){
        this.context = context;
    }

    @Override
    protected UserInfoData doInBackground(UserInfoData... arg0) {
        UserInfoData user = extractUser(arg0);
        return user;
    }

    @Override
    protected void onPostExecute(UserInfoData user) {
        loginChat(user);
    }

    protected UserInfoData extractUser(UserInfoData... arg0) {
        return arg0[0];
    }

    protected void loginChat(UserInfoData user) {
        // No login is tried for a null user or when the network is unavailable.
        if(user==null || !AppUtils.isNetworkAvailable(context)){
            return;
        }

        try{
            Log.v("test", "Login Chat Server!!!");
            // Missing credentials are filled in on the passed object itself. The username comes
            // from the user's id through App.toUsername, and the password comes from a fixed
            // string.
            if(TextUtils.isEmpty(user.hx_username)) user.hx_username = App.getInstance().toUsername(user.id);
            if(TextUtils.isEmpty(user.hx_password)) user.hx_password = "CHAT_PASSWORD_PLACEHOLDER";
            EMChatManager.getInstance().login(user.hx_username, user.hx_password, new LoginChatCallback(this, user));
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
