/*
 * Serializable record of one saved car filter, matching a db_custom row: numeric limits hold -1
 * when unset, and each Ids field pairs with a Names field, both '#'-joined lists.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 定制的车源条件，字段与 db_custom 表对应。多个 id 或名称以 '#' 连接；未设定的数值为 -1
 */
public class CustomItem implements Serializable {
	public int id;
	public int uid;
	public int priceMin;
	public int priceMax;
	public int nianxianMin;
	public int nianxianMax;
	public int paifang;
	public int isCompany;
	public String pingpaiIds;
	public String pingpaiNames;
	public String chexiIds;
	public String chexiNames;
	public String provinceIds;
	public String provinceNames;
	public String cityIds;
	public String cityNames;
}
