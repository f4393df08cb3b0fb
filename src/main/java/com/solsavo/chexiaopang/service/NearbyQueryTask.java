/*
 * Sends the city id and coordinates to the API's checkLocationFlag call on a background thread. A
 * reply counts as successful only when the reply and its status are non-null and the status code
 * is 0. In that case its value is cast to Boolean.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.SingleResultData;

public class NearbyQueryTask extends AsyncTask<Void, Void, Void> {

	PrefsCache session;
	Context context;
	
	SolsavoApi apiClient;
	
	int cityId;
	double latitude;
	double longitude;
	
	public NearbyQueryTask(Context context, int cityId, double latitude, double longitude){
		this.context = context;

		this.cityId = cityId;
		this.latitude = latitude;
		this.longitude = longitude;

		this.session = new PrefsCache(context);
		this.apiClient = new SolsavoApi();
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		SingleResultData data = apiClient.checkLocationFlag(cityId, latitude, longitude, context);
		if(null!=data && null!=data.status && data.status.code==0){
			Boolean isNearbyStation = (Boolean)data.value;
		}
		
		return null;
	}

}
