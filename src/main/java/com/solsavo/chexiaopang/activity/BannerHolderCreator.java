package com.solsavo.chexiaopang.activity;

import com.bigkoo.convenientbanner.CBViewHolderCreator;

/**
 * Gives HomeActivity's banner one CarouselImageHolder per page, over the activity's banner items,
 * user and handler.
 */
class BannerHolderCreator implements CBViewHolderCreator<CarouselImageHolder> {
	final HomeActivity activity;

	BannerHolderCreator(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public CarouselImageHolder createHolder() {
		return new CarouselImageHolder(activity.bannerItems, activity.userInfo, activity.handler);
	}
}
