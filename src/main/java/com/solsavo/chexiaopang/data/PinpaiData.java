/*
 * Serializable record with an id, sequence number, logo, index, dir, name and update time string.
 * It is exposed as public fields and through plain getters and setters, and toString lists all
 * seven fields in declaration order.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class PinpaiData implements Serializable{
	public int id;
	/**
	 * seq is only stored here; no method in this class sorts or compares by it.
	 */
	public int seq;
	public String logo;
	public String index;
	public String dir;
	public String name;
	/**
	 * updatetime is kept as an unparsed String.
	 */
	public String updatetime;
	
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	@Override
	public String toString() {
		return "PinpaiData [id=" + id + ", seq=" + seq + ", logo=" + logo
				+ ", index=" + index + ", dir=" + dir + ", name=" + name
				+ ", updatetime=" + updatetime + "]";
	}
	
	
}
