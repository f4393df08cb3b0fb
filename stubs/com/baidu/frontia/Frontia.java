// Stands in for Baidu Frontia's entry point: init keeps the app's context and API key, getPush hands out the push stand-in.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaPush;

public class Frontia {

	static Context context;
	static String apiKey;

	public static boolean init(Context appContext, String key) {
		context = appContext.getApplicationContext();
		apiKey = key;
		return true;
	}

	public static FrontiaPush getPush() {
		return new FrontiaPush(context, apiKey);
	}
}
