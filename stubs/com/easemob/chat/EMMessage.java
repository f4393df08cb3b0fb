// Stands in for the chat cloud SDK (Easemob 2.x): a chat message with one body and its attributes.
package com.easemob.chat;

import java.util.HashMap;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** CREATE: not sent yet; the chat screen sends a message it finds in this state. */
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static long lastId;

	public Direct direct;
	public Status status;
	public boolean isAcked;
	public int progress;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private final HashMap<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Type type) {
		this.type = type;
	}

	/** The copy of a sent message that a receiver gets. */
	EMMessage received() {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.chatType = chatType;
		m.body = body;
		m.msgId = msgId;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.attributes.putAll(attributes);
		return m;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.status = Status.CREATE;
		message.msgId = nextId();
		message.msgTime = System.currentTimeMillis();
		message.from = EMChatManager.getInstance().currentUser;
		return message;
	}

	/** Unique ids that also sort by creation time. */
	private static synchronized String nextId() {
		lastId = Math.max(lastId + 1, System.currentTimeMillis() * 1000);
		return String.valueOf(lastId);
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/** Whether a received voice message was played; nothing here marks one played. */
	public boolean isListened() {
		return false;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, Integer.valueOf(value));
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public int getIntAttribute(String key, int defaultValue) {
		Object value = attributes.get(key);
		if (value instanceof Integer)
			return ((Integer) value).intValue();
		try {
			return value == null ? defaultValue : Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
