/*
 * Serializable bean of string fields describing one vehicle check record, each reached through a
 * getter and setter pair, with a toString for logging. Every value, including dates, flags and
 * counts, is held as a string, so callers parse and validate it themselves.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class JpData implements Serializable {

	/**
	 * Abbreviated fields without notes are used as they stand; like the rest, they are plain
	 * strings with no format checks.
	 */
	private String bxlc;
	/*
	 * 初次登记日期
	 */
	private String ccdjrq;
	private String ggy;
	private String ghcs;
	/*
	 * 是否下架
	 */
	private String ifDrop;
	/*
	 * 是否加急
	 */
	private String ifUrgent;
	/*
	 * 检测评价
	 */
	private String jcpj;
	/*
	 * 车辆图片
	 */
	private String logo;
	/**
	 * Never normalised here; the getter returns exactly what the setter stored, null included.
	 */
	private String pfbz;
	/*
	 * 缓存次数
	 */
	private String redisNum;
	/*
	 * 上一次更新时间
	 */
	private String upTime;
	private String xzzppxh;
	private String zcd;
	/*
	 * 车型号
	 */
	private String cxxh;
	/*
	 * 查询地址
	 */
	private String url;

	public String getBxlc() {
		return bxlc;
	}

	public void setBxlc(String bxlc) {
		this.bxlc = bxlc;
	}

	public String getCcdjrq() {
		return ccdjrq;
	}

	public void setCcdjrq(String ccdjrq) {
		this.ccdjrq = ccdjrq;
	}

	public String getGgy() {
		return ggy;
	}

	public void setGgy(String ggy) {
		this.ggy = ggy;
	}

	public String getGhcs() {
		return ghcs;
	}

	public void setGhcs(String ghcs) {
		this.ghcs = ghcs;
	}

	/**
	 * Returned as the stored string; no boolean conversion happens here.
	 */
	public String getIfDrop() {
		return ifDrop;
	}

	public void setIfDrop(String ifDrop) {
		this.ifDrop = ifDrop;
	}

	public String getIfUrgent() {
		return ifUrgent;
	}

	public void setIfUrgent(String ifUrgent) {
		this.ifUrgent = ifUrgent;
	}

	public String getJcpj() {
		return jcpj;
	}

	public void setJcpj(String jcpj) {
		this.jcpj = jcpj;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPfbz() {
		return pfbz;
	}

	public void setPfbz(String pfbz) {
		this.pfbz = pfbz;
	}

	/**
	 * A count kept as a string, so callers must parse it and handle non-numeric text.
	 */
	public String getRedisNum() {
		return redisNum;
	}

	public void setRedisNum(String redisNum) {
		this.redisNum = redisNum;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public String getXzzppxh() {
		return xzzppxh;
	}

	public void setXzzppxh(String xzzppxh) {
		this.xzzppxh = xzzppxh;
	}

	public String getZcd() {
		return zcd;
	}

	public void setZcd(String zcd) {
		this.zcd = zcd;
	}

	public String getCxxh() {
		return cxxh;
	}

	public void setCxxh(String cxxh) {
		this.cxxh = cxxh;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Several keys are printed in snake_case (if_drop, redis_num, up_time), unlike the field
	 * names, so log searches must use those spellings; null fields print as null.
	 */
	@Override
	public String toString() {
		return "JpData [bxlc=" + bxlc + ", ccdjrq=" + ccdjrq + ", ggy=" + ggy
				+ ", ghcs=" + ghcs + ", if_drop=" + ifDrop + ", if_urgent="
				+ ifUrgent + ", jcpj=" + jcpj + ", logo=" + logo + ", pfbz="
				+ pfbz + ", redis_num=" + redisNum + ", up_time=" + upTime
				+ ", xzzppxh=" + xzzppxh + ", zcd=" + zcd + ", cxxh=" + cxxh
				+ ", url=" + url + "]";
	}

}
