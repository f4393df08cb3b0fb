/*
 * Serializable user record with contact fields, a time, a remark and a nested UserInfoData.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class UserDetailData implements Serializable {
	public int id;
	public String name;
	public String avatar;
	public String mobile;
	public UserInfoData user;
	public String time;
	public String remark;
}
