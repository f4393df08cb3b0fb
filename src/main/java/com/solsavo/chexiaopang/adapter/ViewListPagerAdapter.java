/*
 * PagerAdapter over a fixed list of prebuilt page views. instantiateItem adds the view at that
 * position to the ViewPager and returns the view itself as the page key. destroyItem removes that
 * view, and isViewFromObject compares by identity.
 */
package com.solsavo.chexiaopang.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * viewpager的适配器
 * 
 */
public class ViewListPagerAdapter extends PagerAdapter {

	/**
	 * 待呈现的视图集合
	 */
	public List<View> pages;

	/**
	 * 用给定的视图集合来初始化
	 * 
	 * @param list
	 */
	public ViewListPagerAdapter(List<View> list) {
		// Keeps the caller's list; the pager sees changes to it only after notifyDataSetChanged.
		pages = list;
	}

	/* 删除一页  */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pages.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	/* 返回页数  */
	@Override
	public int getCount() {
		return pages.size();
	}

	/* 新增一页  */
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pages.get(arg1), 0);
		return pages.get(arg1);
	}

	/* 判断是否由对象生成界面  */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
