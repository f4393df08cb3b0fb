/*
 * Serializable record for one vehicle model within a series, with a toString that prints all six
 * fields for debugging.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class ChexingData implements Serializable {
	
	public int id;	
	public int seq;	
	public int chexiid;  			//'车型所属车系'
	public String name; 			//'车型名称'	
	public String updatetime;		//'数据更新时间'	
	public int paifang	;		//'车型排放标准'	
	@Override
	public String toString() {
		return "ChexingData [id=" + id + ", seq=" + seq + ", chexiid="
				+ chexiid + ", name=" + name + ", updatetime=" + updatetime
				+ ", paifang=" + paifang + "]";
	}
	

}
