// Stands in for the chat cloud SDK (Easemob 2.x): the contact list; contact changes come from elsewhere, so none arrive.
package com.easemob.chat;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
	}
}
