/*
 * Mutable record of one group or friend invitation, carrying who, which group, when, why, an
 * InviteState and a separate integer status. Fields are private and reached through setters and
 * getters; id can be set but has no getter here.
 */
package com.solsavo.chexiaopang.data;

public class InviteData {
	/**
	 * ordinal() follows declaration order, so inserting or reordering constants changes the
	 * ordinal of every later one.
	 */
	public enum InviteState {
		/**
		 * 被邀请
		 */
		BEINVITEED,
		/**
		 * 拒绝
		 */
		BEREFUSED,
		/**
		 * 同意
		 */
		BEAGREED,
		/**
		 * 申请
		 */
		BEAPPLYED,
		/**同意好友请求*/
		AGREED,
		/**拒绝好友请求*/
		REFUSED
	}

	private int id;
	private String username;
	private String groupId;
	private String groupName;
	private long time;
	private String reason;
	/**
	 * state and status are independent, and setting one never updates the other.
	 */
	private InviteState state;
	private int status;
	private String message;
	private String remark;
	

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteState getState() {
		return state;
	}

	public void setState(InviteState state) {
		this.state = state;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
