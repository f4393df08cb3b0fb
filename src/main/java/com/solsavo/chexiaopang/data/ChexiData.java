/*
 * Serializable record for one vehicle series that exposes each field both publicly and through a
 * getter and setter pair, so direct writes and setters change the same state.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class ChexiData implements Serializable {
	public int id;			//'车系的ID'
	public int seq	;		//'车系索引号码'
	public int pinpaiid;//'车系对应车品牌'
	public String name; //'车系名称'
	public String dir;  //'车系目录'
	/**
	 * Kept as a raw string; no date parsing happens here.
	 */
	public String updatetime	;				//'数据更新时间'
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getPinpaiid() {
		return pinpaiid;
	}
	public void setPinpaiid(int pinpaiid) {
		this.pinpaiid = pinpaiid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * Lists all six fields for logging; a null name or dir prints as null.
	 */
	@Override
	public String toString() {
		return "ChexiData [id=" + id + ", seq=" + seq + ", pinpaiid="
				+ pinpaiid + ", name=" + name + ", dir=" + dir
				+ ", updatetime=" + updatetime + "]";
	}
	
}
