// Stands in for Baidu Frontia's push service: start binds this device and answers as the push host would, with a
// RECEIVE broadcast to the app's receiver carrying the bind result and the ids made up once for this device.
package com.baidu.frontia.api;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class FrontiaPush {

	Context context;
	String apiKey;

	public FrontiaPush(Context context, String apiKey) {
		this.context = context;
		this.apiKey = apiKey;
	}

	public void start() {
		SharedPreferences ids = context.getSharedPreferences("frontia_push", Context.MODE_PRIVATE);
		if (!ids.contains("user_id")) {
			ids.edit().putString("appid", String.valueOf(Math.abs(apiKey.hashCode())))
					.putString("user_id", UUID.randomUUID().toString().replace("-", ""))
					.putString("channel_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())))
					.commit();
		}
		Intent result = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
		result.putExtra("error_code", 0);
		result.putExtra("appid", ids.getString("appid", null));
		result.putExtra("user_id", ids.getString("user_id", null));
		result.putExtra("channel_id", ids.getString("channel_id", null));
		result.putExtra("request_id", UUID.randomUUID().toString());
		context.sendBroadcast(result);
	}
}
