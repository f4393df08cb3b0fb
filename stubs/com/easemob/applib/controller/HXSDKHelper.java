// Stands in for the chat cloud SDK's app helper (Easemob 2.x applib): sets up the chat client and keeps the chat account.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

public abstract class HXSDKHelper {
	/** onDisconnected's error when the account has logged in on another device. */
	private static final int CONNECTION_CONFLICT = -1014;

	private static HXSDKHelper me;

	protected Context appContext;
	protected HXSDKModel hxModel;
	private HXNotifier notifier;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/** Sets up the chat client; the app calls it from Application.onCreate. */
	public synchronized boolean onInit(Context context) {
		appContext = context;
		hxModel = createModel();
		EMChat.getInstance().init(context);
		initHXOptions();
		notifier = new HXNotifier(appContext);
		initListener();
		return true;
	}

	protected abstract HXSDKModel createModel();

	public HXSDKModel getModel() {
		return hxModel;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/** Carries the saved notification settings into the chat options. */
	protected void initHXOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(hxModel.getSettingMsgNotification());
		options.setNoticeBySound(hxModel.getSettingMsgSound());
		options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());
	}

	/** Listens to the connection; subclasses add their listeners after calling this. */
	protected void initListener() {
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			public void onConnected() {
			}

			public void onDisconnected(int error) {
				if (error == CONNECTION_CONFLICT)
					onConnectionConflict();
			}
		});
	}

	/** The account has logged in on another device. */
	protected void onConnectionConflict() {
	}

	public boolean isLogined() {
		return getHXId() != null && getPassword() != null;
	}

	public String getHXId() {
		return hxModel.getHXId();
	}

	public void setHXId(String hxId) {
		hxModel.saveHXId(hxId);
	}

	public String getPassword() {
		return hxModel.getPwd();
	}

	public void setPassword(String password) {
		hxModel.savePassword(password);
	}

	/** Logs out of the chat cloud, forgets the password, then tells callback. */
	public void logout(EMCallBack callback) {
		setPassword(null);
		EMChatManager.getInstance().logout();
		if (callback != null)
			callback.onSuccess();
	}
}
