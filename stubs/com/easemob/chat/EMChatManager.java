// Stands in for the chat cloud SDK (Easemob 2.x): login and this device's conversations; a message sent to a user who is not logged in here is held for him and reaches the event listeners when he logs in.
package com.easemob.chat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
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
	/** The app's event listeners, each with the events it takes (null: all). */
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	/** What waits for users who are not logged in here (messages, group changes), by user; handed on at login. */
	private final Map<String, List<Runnable>> held = new HashMap<String, List<Runnable>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1005, "invalid user name or password");
			return;
		}
		List<EMConnectionListener> listeners;
		List<Runnable> waiting;
		synchronized (this) {
			currentUser = username;
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
			waiting = held.remove(username);
		}
		callback.onSuccess();
		for (EMConnectionListener l : listeners)
			l.onConnected();
		if (waiting != null) {
			for (Runnable r : waiting)
				r.run();
		}
	}

	/** Hands something to a user now when he is logged in here, else when he logs in. */
	void hold(String user, Runnable delivery) {
		synchronized (this) {
			if (!user.equals(currentUser)) {
				held.computeIfAbsent(user, u -> new ArrayList<Runnable>()).add(delivery);
				return;
			}
		}
		delivery.run();
	}

	/** Tells the event listeners that take the event. */
	void tell(EMNotifierEvent event) {
		List<EMEventListener> listeners = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : eventListeners.entrySet()) {
				if (e.getValue() == null || e.getValue().contains(event.getEvent()))
					listeners.add(e.getKey());
			}
		}
		for (EMEventListener l : listeners)
			l.onEvent(event);
	}

	/** Forgets everything, as a new process starts. */
	synchronized void reset() {
		logout();
		chatOptions = new EMChatOptions();
		conversations.clear();
		connectionListeners.clear();
		eventListeners.clear();
		held.clear();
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
	 * result; then it goes to the receiver of a chat with a user. A message with a file fails when the
	 * file is missing.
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
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			final EMMessage copy = message.received();
			hold(message.getTo(), () -> {
				getConversation(copy.getFrom()).addMessage(copy);
				tell(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, copy));
			});
		}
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

	/** The listener hears of new messages that reach the logged-in user. */
	public synchronized void registerEventListener(EMEventListener listener) {
		eventListeners.put(listener, null);
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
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

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** The app is in front again; what is held waits for a login, not for this. */
	public void activityResumed() {
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}
}
