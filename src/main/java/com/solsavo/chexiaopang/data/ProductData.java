/*
 * Serializable product record holding a response code and message, display fields, a boxed price
 * that may be null, a count, string extras and timing fields.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;
import java.util.Map;

public class ProductData implements Serializable{

	public String code;

	public String message;

	public int status;

	public String title;

	public String url;

	public String image;

	public Double price;

	public int count;

	public Map<String, String> extras;

	public String remark;
	public int type;
	public int startMoney;
	public String startTime;
	public String endTime;

}
