/*
 * Closes the series panel of CarFilterPopup as soon as the brand list starts or stops scrolling,
 * so a series list is never shown next to a brand row that has moved away.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AbsListView;

class BrandScrollListener implements AbsListView.OnScrollListener {
    final CarFilterPopup owner;

    BrandScrollListener(CarFilterPopup carFilterPopup) {
        this.owner = carFilterPopup;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Switches the brand row highlight off together with hiding the series list, matching what
        // LoadSeriesTask.onPreExecute does.
        owner.brandAdapter.setHighlightTopLeft(false);
        owner.seriesList.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
