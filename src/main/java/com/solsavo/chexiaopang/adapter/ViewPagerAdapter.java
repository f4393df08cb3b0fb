/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at the given
 * position to the pager and returns that same view as the page key, so isViewFromObject matches by
 * identity. destroyItem removes the view again by position. No page state is saved or restored.
 */
package com.solsavo.chexiaopang.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	// 界面列表
	public List<View> pages;

	public ViewPagerAdapter(List<View> views) {
		this.pages = views;
	}

	@Override
	public void destroyItem(View v, int position, Object object) {
		((ViewPager) v).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// The list's size is the page count, so the list must not be null.
		return pages.size();
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
