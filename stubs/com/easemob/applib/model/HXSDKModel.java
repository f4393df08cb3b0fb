// Stands in for the chat cloud SDK's app helper (Easemob 2.x applib): the chat settings and account the app keeps.
package com.easemob.applib.model;

public abstract class HXSDKModel {
	public abstract void setSettingMsgNotification(boolean on);

	public abstract boolean getSettingMsgNotification();

	public abstract void setSettingMsgSound(boolean on);

	public abstract boolean getSettingMsgSound();

	public abstract void setSettingMsgVibrate(boolean on);

	public abstract boolean getSettingMsgVibrate();

	/** Whether the chat cloud keeps the contact list. */
	public abstract boolean getUseHXRoster();

	public abstract boolean isDebugMode();

	public abstract void saveHXId(String hxId);

	public abstract String getHXId();

	public abstract void savePassword(String password);

	public abstract String getPwd();
}
