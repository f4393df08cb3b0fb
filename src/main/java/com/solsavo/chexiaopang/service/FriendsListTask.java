/*
 * Downloads the user's friend list on a background thread, saves each friend's profile into
 * UserInfoDao and the friend set into TalkUserDao, then broadcasts
 * "chexiaopang.broadcast_command_chat_contacts" for contact screens. syncFriends runs the whole
 * sequence and returns null.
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
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.database.UserInfoDao;

import java.util.List;

/**
 * 好友信息同步线程
 */
public class FriendsListTask extends AsyncTask<String, Void, Void> {
    Context context;
    PrefsCache store;
    SolsavoApi api;
    UserInfoData user;

    @Override
    protected Void doInBackground(String... params) {
        return this.syncFriends(params);
    }

    public FriendsListTask(Context context, PrefsCache store, SolsavoApi api, UserInfoData user) {
        this.context = context;
        this.store = store;
        this.api = api;
        this.user = user;
    }

    protected Void syncFriends(String... args) {
        try {
            if (this.user != null) {
                // Only the user id is sent, unlike the chat group request, which also passes a
                // session id and a last update time.
                SingleResultData friendsData = this.api.fetchFriendList(
                        this.user.id,
                        this.context
                );
                if (friendsData != null && friendsData.status != null && friendsData.status.code == 0) {
                    Log.v("test", "get myfriends list");
                    List data = (List) friendsData.value;
                    // Profiles are saved before the friend set is replaced. The broadcast goes out
                    // even for an empty list, whereas ChatGroupTask broadcasts only for a
                    // non-empty one.
                    UserInfoDao.getInstance(this.context).saveAll(data);
                    TalkUserDao.getInstance(this.context).replaceFriends(this.user.id, data);
                    Intent intent = new Intent("chexiaopang.broadcast_command_chat_contacts");
                    this.context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Any failure, including one in the DAOs, is printed, and the task ends without a
            // broadcast.
            e.printStackTrace();
        }

        return null;
    }
}
