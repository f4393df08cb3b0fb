// Stands in for the chat cloud SDK's app helper (Easemob 2.x applib): chat settings and account kept in preferences.
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the three message alert settings, each on until set otherwise, and the saved chat id and
 * password (null until saved) in a private preferences file, writing every change at once with
 * commit.
 */
public abstract class DefaultHXSDKModel extends HXSDKModel {
	private static final String KEY_NOTIFICATION = "setting_notification";
	private static final String KEY_SOUND = "setting_sound";
	private static final String KEY_VIBRATE = "setting_vibrate";
	private static final String KEY_HX_ID = "hx_id";
	private static final String KEY_PASSWORD = "hx_password";

	protected Context context;
	private final SharedPreferences prefs;

	public DefaultHXSDKModel(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("hx_sdk_model", Context.MODE_PRIVATE);
	}

	public void setSettingMsgNotification(boolean on) {
		prefs.edit().putBoolean(KEY_NOTIFICATION, on).commit();
	}

	public boolean getSettingMsgNotification() {
		return prefs.getBoolean(KEY_NOTIFICATION, true);
	}

	public void setSettingMsgSound(boolean on) {
		prefs.edit().putBoolean(KEY_SOUND, on).commit();
	}

	public boolean getSettingMsgSound() {
		return prefs.getBoolean(KEY_SOUND, true);
	}

	public void setSettingMsgVibrate(boolean on) {
		prefs.edit().putBoolean(KEY_VIBRATE, on).commit();
	}

	public boolean getSettingMsgVibrate() {
		return prefs.getBoolean(KEY_VIBRATE, true);
	}

	public void saveHXId(String hxId) {
		prefs.edit().putString(KEY_HX_ID, hxId).commit();
	}

	public String getHXId() {
		return prefs.getString(KEY_HX_ID, null);
	}

	public void savePassword(String password) {
		prefs.edit().putString(KEY_PASSWORD, password).commit();
	}

	public String getPwd() {
		return prefs.getString(KEY_PASSWORD, null);
	}
}
