/*
 * Serializable record of a shipment's number, company, time, status and remark, all kept as
 * strings.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class LogisticsData implements Serializable{
	public String number;
	public String company;
	public String time;
	public String status;
	public String remark;
}
