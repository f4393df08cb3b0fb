/*
 * Serializable holder of one order: id, title, money amount, state code and name, insert time,
 * coupon, link and a string-to-string content map.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单
 */
public class OrderData implements Serializable {
	public String id;
	public String title;
	public double money;
	public int state;
	public String stateName;
	public String insertTime;
	public int coupon;
	public String url;
	public String urlName;
	public Map<String, String> content;
}
