/*
 * Sends a status flag for the signed-in user to the API and ignores the result. The user is read
 * from PrefsCache when the task is built. doInBackground passes that user's id and session id,
 * together with the first argument, to checkStatusFlag.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.UserInfoData;

public class ProfileUpdateTask extends AsyncTask<String, Void, Void>{

	PrefsCache session;
	UserInfoData user;
	Context context;
	
	SolsavoApi apiClient;
	
	public ProfileUpdateTask(Context context){
		this.context = context;
		this.session = new PrefsCache(context);
		this.user = session.getUserInfo();
		this.apiClient = new SolsavoApi();
	}
	
	@Override
	protected Void doInBackground(String... paths) {
		apiClient.checkStatusFlag(user.id, user.sessionid, paths[0], context);

		return null;
	}
}
