/*
 * Chat contact that adds a flag and a remark, and treats two contacts as equal when their
 * usernames match.
 */
package com.solsavo.chexiaopang.data;

import com.easemob.chat.EMContact;

public class ChatContact extends EMContact {

	private int flag;
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Consistent with equals because both depend only on username; a null username throws
	 * NullPointerException here and in equals.
	 */
	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof ChatContact) {
			return getUsername().equals(((ChatContact) o).getUsername());
		}
		return false;
	}
	
	@Override
	public String toString(){
		return nick == null ? username : nick;
	}
}
