package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.UserInfoDao;

public class UserFetchTask extends AsyncTask<Integer, Void, SingleResultData>{

    Context context;

    SolsavoApi apiClient;

    public UserFetchTask(Context context){
        this.context = context;
        this.apiClient = new SolsavoApi();
    }

    @Override
    protected SingleResultData doInBackground(Integer... paths) {
        Log.v("test", "params[0]:"+paths[0]);
        // The id goes to fetchUserInfo, and handleUserResult treats the returned value as
        // UserInfoData.
        SingleResultData user = apiClient.fetchUserInfo(paths[0], context);
        return user;
    }

    @Override
    protected void onPostExecute(SingleResultData data) {
        handleUserResult(data);
    }

    protected void handleUserResult(SingleResultData data) {
        if(null!=data && null!=data.status && data.status.code==0){
            // The cast requires value to be a UserInfoData when the code is 0.
            UserInfoData user = (UserInfoData)data.value;


            boolean isNew = UserInfoDao.getInstance(context).saveOrUpdate(user);
            // The contacts broadcast is sent only when saveOrUpdate reports a new record, so updating
            // an existing user sends nothing.
            if(isNew){
                Intent new_intent = new Intent("chexiaopang.broadcast_command_chat_contacts");
                context.sendBroadcast(new_intent);
            }
        } else{
            Log.v("test", "44444");
        }
    }
}
