/*
 * Group detail holder with text fields, an owner, and user and member lists; not Serializable.
 */
package com.solsavo.chexiaopang.data;

import java.util.List;

public class GroupDetailData{

	public String title;
	public String introduction;
	public String notice;
	public String createTime;
	public String updateTime;
	public UserInfoData owner;
	public List<UserInfoData> users;
	public List<CustomItem> members;
}
