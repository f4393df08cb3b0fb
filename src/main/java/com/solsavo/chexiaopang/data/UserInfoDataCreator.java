/*
 * Rebuilds a UserInfoData from a Parcel by reading the same nineteen values that
 * UserInfoData.writeToParcel writes, in the same order and with the same int or string calls. A
 * change to either side needs the matching change on the other, or every value after it is read
 * from the wrong position.
 */
package com.solsavo.chexiaopang.data;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoDataCreator implements Parcelable.Creator {

	@Override
	public UserInfoData createFromParcel(Parcel source) {
		return parseUserInfo(source);
	}

	@Override
	public UserInfoData[] newArray(int size) {
		return newUserInfoArray(size);
	}

	/**
	 * Each read advances the parcel's position, so the order of these statements defines the
	 * format; the first readInt must return id because id is written first.
	 */
	public UserInfoData parseUserInfo(Parcel source){
	    UserInfoData data = new UserInfoData();
		data.id = source.readInt();
		data.mobile= source.readString();
		data.realname = source.readString();
		data.pic= source.readString();
		data.sex = source.readInt();
		data.company = source.readString();
		data.cid = source.readInt();
		data.level = source.readInt();
		data.goldcoin = source.readInt();
		data.sessionid = source.readString();
		data.hx_username = source.readString();
		data.hx_password = source.readString();
		data.cityname = source.readString();
		data.province = source.readString();
		data.certification_person = source.readInt();
		data.certification_company = source.readInt();
		data.creditlevel = source.readInt();
		data.tradecars = source.readInt();
		data.rate = source.readString();
	    return data;
	  }

	  public UserInfoData[] newUserInfoArray(int size){
	    return null;
	  }
}
