// Stands in for the chat cloud SDK (Easemob 2.x): the chat settings of this device; notifications follow the app helper's model (HXNotifier), so only the muted groups are kept.
package com.easemob.chat;

import java.util.List;

public class EMChatOptions {
	/** Groups whose new messages raise no notification. */
	private List<String> receiveNoNotifyGroup;

	public void setNotificationEnable(boolean enable) {
	}

	public void setNoticeBySound(boolean sound) {
	}

	public void setNoticedByVibrate(boolean vibrate) {
	}

	/** Voice messages play on the speaker. */
	public boolean getUseSpeaker() {
		return true;
	}

	public List<String> getReceiveNoNotifyGroup() {
		return receiveNoNotifyGroup;
	}

	public void setReceiveNotNoifyGroup(List<String> groups) {
		receiveNoNotifyGroup = groups;
	}
}
