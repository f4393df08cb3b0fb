/*
 * Sets the current chat user's nickname on a background thread to the first string passed to
 * execute. LoginChatCallback starts it after a successful login.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.comm.PrefsCache;
import com.easemob.chat.EMChatManager;

public class NickUpdateTask  extends AsyncTask<String, Void, Void> {

    PrefsCache session;
    Context context;

    public NickUpdateTask(Context context){
        this.context = context;
        this.session = new PrefsCache(context);
    }

    @Override
    protected Void doInBackground(String... nicknames) {

        EMChatManager.getInstance().updateCurrentUserNick(nicknames[0]);

        return null;
    }

}
