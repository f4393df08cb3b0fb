// Stands in for the chat cloud SDK (Easemob 2.x): the messages exchanged with one user or group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
	private final String username;
	private boolean group;
	private int unreadMsgCount;
	/** All messages of the conversation, oldest first; nothing is kept outside memory. */
	private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	/** Adds the message once (by id); a received one counts as unread. */
	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) != null)
			return;
		messages.add(message);
		if (message.getChatType() == EMMessage.ChatType.GroupChat)
			group = true;
		if (message.direct == EMMessage.Direct.RECEIVE)
			unreadMsgCount++;
	}

	EMMessage getMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId))
				return m;
		}
		return null;
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage m = getMessage(msgId);
		if (m != null)
			messages.remove(m);
	}

	synchronized void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	/** Messages of the conversation in store. */
	public int getAllMsgCount() {
		return messages.size();
	}

	/** Messages of the conversation in memory. */
	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getLastMessage() {
		int n = messages.size();
		return n == 0 ? null : messages.get(n - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnsetMsgCount() {
		unreadMsgCount = 0;
	}

	/**
	 * Loads up to count messages older than startMsgId from the store into memory and returns them.
	 * The whole conversation is always in memory, so there is never anything older to load.
	 */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int count) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int count) {
		return loadMoreMsgFromDB(startMsgId, count);
	}
}
