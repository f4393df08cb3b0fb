// Stands in for the chat cloud SDK (Easemob 2.x): login and this device's conversations; delivers nothing from elsewhere.
package com.easemob.chat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	/** The logged-in chat user, null when logged out. */
	volatile String currentUser;
	private EMChatOptions chatOptions = new EMChatOptions();
	/** Conversations of each user who has logged in on this device, by conversation id. */
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1005, "invalid user name or password");
			return;
		}
		List<EMConnectionListener> listeners;
		synchronized (this) {
			currentUser = username;
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		callback.onSuccess();
		for (EMConnectionListener l : listeners)
			l.onConnected();
	}

	/** Forgets everything, as a new process starts. */
	synchronized void reset() {
		logout();
		chatOptions = new EMChatOptions();
		conversations.clear();
		connectionListeners.clear();
	}

	public synchronized void logout() {
		currentUser = null;
	}

	/** Nothing on this device shows the own nick; the change is taken while logged in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	/** Conversations are kept in memory all the time, so there is nothing to load. */
	public void loadAllConversations() {
	}

	private Hashtable<String, EMConversation> myConversations() {
		String key = currentUser == null ? "" : currentUser;
		Hashtable<String, EMConversation> map = conversations.get(key);
		if (map == null) {
			map = new Hashtable<String, EMConversation>();
			conversations.put(key, map);
		}
		return map;
	}

	/** The conversation with a user or group, created empty when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		Hashtable<String, EMConversation> map = myConversations();
		EMConversation c = map.get(username);
		if (c == null) {
			c = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
			map.put(username, c);
		}
		return c;
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return new Hashtable<String, EMConversation>(myConversations());
	}

	public synchronized boolean deleteConversation(String username) {
		return myConversations().remove(username) != null;
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation c = myConversations().get(username);
		if (c == null)
			return false;
		c.clear();
		return true;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : myConversations().values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null)
				return m;
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : myConversations().values())
			count += c.getUnreadMsgCount();
		return count;
	}

	/** Marks a received message read; the read receipt would go to its sender. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (currentUser == null)
			throw new EaseMobException("not logged in");
		EMMessage m = getMessage(msgId);
		if (m != null)
			m.isAcked = true;
	}

	/**
	 * Sends a message: it is stored in the conversation of its receiver and the callback is told of the
	 * result. A message with a file fails when the file is missing.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		if (currentUser == null) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-1001, "not logged in");
			return;
		}
		message.setFrom(currentUser);
		getConversation(message.getTo()).addMessage(message);
		MessageBody body = message.getBody();
		if (body instanceof FileMessageBody) {
			FileMessageBody fileBody = (FileMessageBody) body;
			if (fileBody.localUrl == null || !new File(fileBody.localUrl).isFile()) {
				message.status = EMMessage.Status.FAIL;
				callback.onError(-1002, "file not found: " + fileBody.localUrl);
				return;
			}
			fileBody.remoteUrl = fileBody.localUrl;
			if (body instanceof ImageMessageBody)
				((ImageMessageBody) body).thumbnailUrl = fileBody.localUrl;
			if (body instanceof VideoMessageBody)
				((VideoMessageBody) body).thumbnailUrl = ((VideoMessageBody) body).getLocalThumb();
			message.progress = 100;
			callback.onProgress(100, null);
		}
		message.status = EMMessage.Status.SUCCESS;
		callback.onSuccess();
	}

	/**
	 * Fetches the file of a message. The files of this device's messages are already here; the
	 * message's download callback is told whether the file is present.
	 */
	public void asyncFetchMessage(EMMessage message) {
		MessageBody body = message.getBody();
		if (!(body instanceof FileMessageBody)) {
			message.status = EMMessage.Status.SUCCESS;
			return;
		}
		FileMessageBody fileBody = (FileMessageBody) body;
		EMCallBack callback = fileBody.downloadCallback;
		if (fileBody.localUrl != null && new File(fileBody.localUrl).isFile()) {
			message.progress = 100;
			message.status = EMMessage.Status.SUCCESS;
			if (callback != null) {
				callback.onProgress(100, null);
				callback.onSuccess();
			}
		} else {
			message.status = EMMessage.Status.FAIL;
			if (callback != null)
				callback.onError(-1002, "file not found: " + fileBody.localUrl);
		}
	}

	/** Events come only from elsewhere (new messages, receipts), so listeners are never called. */
	public void registerEventListener(EMEventListener listener) {
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
	}

	public void unregisterEventListener(EMEventListener listener) {
	}

	/** Connection listeners are told when a login connects; one added while logged in is told at once. */
	public void addConnectionListener(EMConnectionListener listener) {
		boolean connected;
		synchronized (this) {
			if (!connectionListeners.contains(listener))
				connectionListeners.add(listener);
			connected = currentUser != null;
		}
		if (connected)
			listener.onConnected();
	}

	/** The app is in front again; nothing is waiting to be delivered. */
	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}
}
