/*
 * Plain holder of one home grid cell: icon resource, title and visibility.
 */
package com.solsavo.chexiaopang.data;

/**
 * 首页宫格中的一项
 */
public class HomeGridItem {
	public int iconResId;
	public String title;
	public boolean visible;
}
