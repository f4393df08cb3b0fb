/*
 * Reports an "open" or "look" event for one item to the server on a background thread, using
 * fetchPayOptions for both. For "open", a true first value in the reply marks the day's open in
 * PrefsCache; for "look", the reply is ignored. params must hold the status at index 0 and the
 * item id at index 1.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.List;

/**
 * 初次打开或者查看统计数据
 * 有 open 和 look 状态
 */
public class OpenLookTask extends AsyncTask<String, Void, Void> {
    Context context;
    PrefsCache store;
    SolsavoApi api;
    UserInfoData user;

    @Override
    protected Void doInBackground(String... params) {
        return this.openOrLook(params);
    }

    public OpenLookTask(Context context, PrefsCache store, SolsavoApi api, UserInfoData user) {
        this.context = context;
        this.store = store;
        this.api = api;
        this.user = user;
    }

    protected Void openOrLook(String... params) {
        // Fewer than two params throws ArrayIndexOutOfBoundsException here, before either try
        // block.
        String status = params[0]; // open or look

        String itemId = params[1];
        // Any status other than "open" or "look" does nothing, and the match is case-sensitive.
        if (status.equals("open")) {
            try {
                SingleResultData<List<Boolean>> data = this.api.fetchPayOptions(this.user.id, status, itemId, this.context);
                // Only a code 0 reply whose first list element is true sets the mark; an empty
                // list throws, and the catch below prints it.
                if (data != null && data.status != null && data.status.code == 0 && data.value.get(0)) {
                    this.store.markEverydayOpen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (status.equals("look")) {
            try {
                if (this.user != null) {
                    this.api.fetchPayOptions(this.user.id, status, itemId, this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
