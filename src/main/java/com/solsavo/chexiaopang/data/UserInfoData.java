/*
 * User profile that can be sent as Serializable or as a Parcelable. Parceling uses writeToParcel
 * here and UserInfoDataCreator.parseUserInfo on the reading side. A Parcel carries no field names,
 * so both sides must list the values in the same order with the same int or string calls.
 */
package com.solsavo.chexiaopang.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfoData implements Parcelable, Serializable {

	public int id;
	public String mobile;
	public String realname;
	public String pic;
	public int sex;
	public String company;
	public int cid;
	public int level;
	public int goldcoin;
	public String sessionid;
	public String hx_username;
	public String hx_password;
	public String cityname;
	public String province;
	public int state;
	public int certification_person;
	public int certification_company;
	public int creditlevel; //信用等级
	public int tradecars; //成交的车辆数
	public String rate;	// 费率

	/**
	 * Android looks up this static CREATOR field to unparcel the class, and it delegates to
	 * UserInfoDataCreator.
	 */
	public static final Parcelable.Creator<UserInfoData> CREATOR = new UserInfoDataCreator();

	@Override
	public String toString() {
		return "UserInfoData [id=" + id + ", mobile=" + mobile + ", realname="
				+ realname + ", pic=" + pic + ", sex=" + sex + ", company="
				+ company + ", cid=" + cid + ", level=" + level + ", goldcoin="
				+ goldcoin + ", sessionid=" + sessionid + ", hx_username="
				+ hx_username + ", hx_password=" + hx_password + ", cityname="
				+ cityname + ", province=" + province + ", state=" + state
				+ ", certification_person=" + certification_person
				+ ", certification_company=" + certification_company
				+ ", creditlevel=" + creditlevel + ", tradecars=" + tradecars
				+ ", rate=" + rate + "]";
	}

	@Override
	public int describeContents() {
		// Zero means the parceled data contains no file descriptors.
		return 0;
	}

	/**
	 * Writes nineteen values, and each one is read back by position. If a string were written
	 * between sex and company here without the same change in parseUserInfo, that string would be
	 * read as company and every later value would shift by one. The arg1 flags are ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(id);
		dest.writeString(mobile);
		dest.writeString(realname);
		dest.writeString(pic);
		dest.writeInt(sex);
		dest.writeString(company);
		dest.writeInt(cid);
		dest.writeInt(level);
		dest.writeInt(goldcoin);
		dest.writeString(sessionid);
		dest.writeString(hx_username);
		dest.writeString(hx_password);
		dest.writeString(cityname);
		dest.writeString(province);
		dest.writeInt(certification_person);
		dest.writeInt(certification_company);
		dest.writeInt(creditlevel);
		dest.writeInt(tradecars);
		dest.writeString(rate);
	}
}
