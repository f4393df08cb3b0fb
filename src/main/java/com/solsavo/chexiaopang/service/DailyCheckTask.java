/*
 * Runs a daily check against the server off the main thread and, when the server answers true,
 * marks the app for re-initialisation through PrefsCache. Only a context is required, and runCheck
 * makes one request and returns null.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.SingleResultData;

/**
 * 检查日常的一些任务
 */
public class DailyCheckTask extends AsyncTask<Void, Void, Void> {
    Context context;
    PrefsCache store;
    SolsavoApi api;

    @Override
    protected Void doInBackground(Void... params) {
        return runCheck(params);
    }

    /**
     * Builds its own PrefsCache and SolsavoApi from the context, so only a context is needed.
     */
    public DailyCheckTask(Context context) {
        this.context = context;

        this.store = new PrefsCache(this.context);
        this.api = new SolsavoApi();
    }

    protected Void runCheck(Void... args) {
        // The reply is cast to carry a Boolean; code 0 is the only status that lets the value be
        // read, and a false value changes nothing.
        SingleResultData<Boolean> data = (SingleResultData<Boolean>) this.api.checkDaily(this.context);
        if (data != null && data.status != null && data.status.code == 0) {
            // app init 标记为重置
            if (data.value) {
                this.store.markInitApp();
            }
        }
        return null;
    }

}
