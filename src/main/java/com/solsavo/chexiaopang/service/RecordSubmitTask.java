/*
 * Submits a record to the API's checkFlagByFive call in the background and checks the reply on the
 * main thread.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.data.SingleResultData;

public class RecordSubmitTask extends AsyncTask<Object, Void, SingleResultData>{

    Context context;
    SolsavoApi apiClient;

    public RecordSubmitTask(Context context) {
        super();
        this.context = context;
        this.apiClient = new SolsavoApi();
    }

    @Override
    protected SingleResultData doInBackground(Object... arg0) {
        SingleResultData data = null;
        try{
            // Arguments are positional: type as an Integer, then image path, car number,
            // questions, remark and gps as Strings. A wrong type or fewer than six entries throws;
            // the exception is caught, and the result is null.
            int type = (Integer)arg0[0];
            String imagepath = (String)arg0[1];
            String carNumber = (String)arg0[2];
            String questions = (String)arg0[3];
            String remark = (String)arg0[4];
            String gps = (String)arg0[5];

            data = apiClient.checkFlagByFive(type, imagepath, carNumber, questions, remark, gps, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }



    @Override
    protected void onPostExecute(SingleResultData data) {
        handleSubmitResult(data);
    }

    protected void handleSubmitResult(SingleResultData data) {
        // Success requires a non-null reply and status with code 0. Only then is the value cast to
        // Boolean.
        if(null!=data && null!=data.status && data.status.code==0){
            boolean result = (Boolean)data.value;
        }
    }
}
