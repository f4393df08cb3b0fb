// Stands in for the chat cloud SDK (Easemob 2.x): a chat user known by user name.
package com.easemob.chat;

public class EMContact {
	public String username;
	public String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
