// Stands in for the chat cloud SDK (Easemob 2.x): the store of this device's messages.
package com.easemob.chat;

public class EMChatDB {
	private static final EMChatDB instance = new EMChatDB();

	public static EMChatDB getInstance() {
		return instance;
	}

	public void updateMessageAck(String msgId, boolean acked) {
		EMMessage m = EMChatManager.getInstance().getMessage(msgId);
		if (m != null)
			m.isAcked = acked;
	}
}
