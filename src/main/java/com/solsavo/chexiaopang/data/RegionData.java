/*
 * Region entry with a code, sort order and level; not Serializable.
 */
package com.solsavo.chexiaopang.data;

/**
 * 地域信息
 *
 */
public class RegionData {
	public int id;
	public String name;
	public String code;
	public int sort;
	public int level;
}
