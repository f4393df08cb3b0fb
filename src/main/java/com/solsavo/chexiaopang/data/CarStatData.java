/*
 * Serializable holder of three integer counts for the home page car statistics.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

/**
 * 首页的车源统计
 */
public class CarStatData implements Serializable {
	public int carNum;	// 新车源数
	public int clickNum;	// 浏览数
	public int myCars;	// 我的车源数
}
