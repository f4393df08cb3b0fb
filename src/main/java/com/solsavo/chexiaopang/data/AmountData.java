/*
 * Serializable record of a named, dated amount with a remark and trade code; amount is boxed and
 * may be null.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class AmountData implements Serializable{
	public String name;
	public String date;
	public String remark;
	public Double amount;
	public String tradeCode;
}
