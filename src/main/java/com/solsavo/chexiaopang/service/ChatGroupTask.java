/*
 * Fetches the signed-in user's chat group list on a background thread, writes it into
 * ChatGroupDao, then broadcasts "chexiaopang.chat_ban" so listeners can react. doInBackground
 * hands straight to syncChatGroups, which runs the whole fetch, store and notify sequence and
 * returns null.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;

import java.util.List;

/**
 * 群信息同步线程
 */
public class ChatGroupTask extends AsyncTask<String, Void, Void> {
    Context context;
    PrefsCache store;
    SolsavoApi api;
    UserInfoData user;

    @Override
    protected Void doInBackground(String... params) {
        return this.syncChatGroups(params);
    }

    public ChatGroupTask(Context context, PrefsCache store, SolsavoApi api, UserInfoData user) {
        this.context = context;
        this.store = store;
        this.api = api;
        this.user = user;
    }

    protected Void syncChatGroups(String... args) {
        if (this.user != null) {
            // The last update time is read from ChatGroupDao before the request and sent along
            // with the user id and session id.
            SingleResultData groupData = this.api.fetchGroupList(
                    this.user.id,
                    this.user.sessionid,
                    ChatGroupDao.getInstance(this.context).getLastUpdateTime(),
                    this.context
            );
            // Only a non-null reply with status code 0 is applied; any other reply leaves the
            // stored groups as they are.
            if (groupData != null && groupData.status != null && groupData.status.code == 0) {
                Log.v("test", "get chatgroup list");
                List data = (List) groupData.value;
                // replaceAll runs even when the list is empty or null, while the broadcast below
                // is sent only when at least one group came back.
                ChatGroupDao.getInstance(this.context).replaceAll(data);

                if (data != null && data.size() > 0) {
                    Intent intent = new Intent("chexiaopang.chat_ban");
                    this.context.sendBroadcast(intent);
                }
            }
        }
        return null;
    }
}
