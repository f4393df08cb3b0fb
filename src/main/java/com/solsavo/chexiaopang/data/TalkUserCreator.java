/*
 * Rebuilds a TalkUser from a Parcel. It reads a username, nick, unread count, header, nested
 * UserInfoData and ChatGroupData, a logo resource id and a type, in that order, and this order has
 * to match how TalkUser is written.
 */
package com.solsavo.chexiaopang.data;

import android.os.Parcel;
import android.os.Parcelable;

class TalkUserCreator implements Parcelable.Creator {

	@Override
	public TalkUser createFromParcel(Parcel source) {
		return parseTalkUser(source);
	}

	@Override
	public TalkUser[] newArray(int size) {
		return newTalkUserArray(size);
	}

	public TalkUser parseTalkUser(Parcel source){
	    TalkUser data = new TalkUser();
	    data.setUsername(source.readString());
		data.setNick(source.readString());
		data.unreadMsgCount = source.readInt();
		data.header = source.readString();
		// The class loaders let the nested Parcelable types be found when they are read back.
		data.user = (UserInfoData) source.readParcelable(UserInfoData.class.getClassLoader());
		data.group = (ChatGroupData) source.readParcelable(ChatGroupData.class.getClassLoader());
		data.logoResuorce = source.readInt();
		data.type = source.readInt();
	    return data;
	  }

	public TalkUser[] newTalkUserArray(int size){
	    return null;
	}
}
