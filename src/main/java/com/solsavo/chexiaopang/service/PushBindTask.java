/*
 * Background task that reads the cached user when it is constructed and, if there is one, sends
 * the three strings passed to execute to the server together with that user's id and session id.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.UserInfoData;

/**
 * 百度推送绑定成功后，把推送地址（appid、userid、channelid）登记到服务器
 */
public class PushBindTask extends AsyncTask<String, Void, Void> {

	Context context;
	SolsavoApi apiClient;
	UserInfoData userInfo;

	public PushBindTask(Context context) {
		this.context = context;
		this.apiClient = new SolsavoApi();
		this.userInfo = new PrefsCache(context).getUserInfo();
	}

	@Override
	protected Void doInBackground(String... params) {
		// 未登录时不登记
		if (userInfo != null) {
			// params must hold at least three strings; fewer throw ArrayIndexOutOfBoundsException
			// on the worker thread.
			apiClient.checkFlagByStrings(userInfo.id, userInfo.sessionid, params[0], params[1], params[2], context);
		}
		return null;
	}
}
