/*
 * Keeps BrowseImagePagerActivity in step with the ViewPager. Each time a page is selected, the
 * activity's shared position field is updated, and this is the same field the delete listener
 * reads and rewrites.
 */
package com.solsavo.chexiaopang.activity;

import android.support.v4.view.ViewPager;

class BrowseImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final BrowseImagePagerActivity activity;

    BrowseImagePageChangeListener(BrowseImagePagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before updatePageIndex and setupButtons are called.
        activity.position = position;
        activity.updatePageIndex();
        activity.setupButtons();
    }
}
