/*
 * Chat list entry that extends ChatContact with an unread count, a header, an optional user or
 * group, a logo resource and a type, and can be passed in Intents and Bundles as a Parcelable.
 * writeToParcel writes the fields in a fixed order that TalkUserCreator must read back
 * identically; username and nick come from ChatContact.
 */
package com.solsavo.chexiaopang.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天列表中的一项：好友、群组或固定项（客服、新朋友等，见 type）
 */
public class TalkUser extends ChatContact implements Parcelable {

	public int unreadMsgCount;
	public String header;
	public UserInfoData user;
	public ChatGroupData group;
	public int logoResuorce;
	public int type;

	public static final Parcelable.Creator<TalkUser> CREATOR = new TalkUserCreator();

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public UserInfoData getUser() {
		return user;
	}

	public void setUser(UserInfoData user) {
		this.user = user;
	}

	public ChatGroupData getGroup() {
		return group;
	}

	public void setGroup(ChatGroupData group) {
		this.group = group;
	}

	public int getLogoResuorce() {
		return logoResuorce;
	}

	public void setLogoResuorce(int logoResuorce) {
		this.logoResuorce = logoResuorce;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 顺序与 TalkUserCreator.parseTalkUser 的读取顺序一致
		dest.writeString(username);
		dest.writeString(nick);
		dest.writeInt(unreadMsgCount);
		dest.writeString(header);
		// writeParcelable records a null user or group as a null marker rather than failing.
		dest.writeParcelable(user, flags);
		dest.writeParcelable(group, flags);
		dest.writeInt(logoResuorce);
		dest.writeInt(type);
	}
}
