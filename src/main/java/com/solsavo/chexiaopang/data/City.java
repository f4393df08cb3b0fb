package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 行政区域（省或城市），字段与 db_city 表及 RegionData 的 json 键对应
 */
public class City implements Serializable {
	public int id;
	public int pid;			// 父行政区ID，省为0
	public String area;		// 汉字名称
	public String index;		// 首字母
	public String pyIndex;		// 汉语拼音首字母
	public String py;		// 汉语拼音完全名称
	public String shortName;	// 短名称
	public int zxs;			// 是否是直辖市
	public String province;		// 省份名称
}
