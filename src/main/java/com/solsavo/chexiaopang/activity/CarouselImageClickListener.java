/*
 * Runs the menu action for a tapped carousel image. The URL this listener was built with is looked
 * up in the holder's items, and the match goes to MenuClickHandler. If no item matches, null is
 * passed on.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.solsavo.chexiaopang.comm.MenuClickHandler;

class CarouselImageClickListener implements View.OnClickListener {

	final CarouselImageHolder holder;
	private final String url;

	CarouselImageClickListener(CarouselImageHolder carouselImageHolder, String data) {
		holder = carouselImageHolder;
		url = data;
	}

	@Override
	public void onClick(View paramView) {
		MenuClickHandler.onClick(holder.findItemByUrl(url), holder.context, holder.handler, holder.userInfo);
	}

}
