// Stands in for the chat cloud SDK (Easemob 2.x): start-up of the chat client.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

public class EMChat {
	private static final EMChat instance = new EMChat();

	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * Called by the app helper when the application starts; lays out the chat file folders. A new
	 * application starts with the empty memory of a new process.
	 */
	public synchronized void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (appContext != null && appContext != app) {
			EMChatManager.getInstance().reset();
			EMGroupManager.getInstance().reset();
		}
		appContext = app;
		PathUtil.getInstance().initDirs(appContext);
	}

	/** The app's screens and listeners are set up; what is held for a user waits for his login, not for this. */
	public void setAppInited() {
	}
}
