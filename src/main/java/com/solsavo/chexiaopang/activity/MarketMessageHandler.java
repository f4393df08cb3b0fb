/*
 * Applies market filter changes that arrive as Handler messages. Paired codes disable and enable
 * the brand, price and more filter texts. Other codes carry a new brand and series, a price index,
 * a category and option index, or a reset. Each case that carries a value writes it into
 * MarketActivity fields and calls the matching update method only when the value changed.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.PinpaiData;

class MarketMessageHandler implements Handler.Callback {
    final MarketActivity activity;

    MarketMessageHandler(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 814:
                activity.brandText.setEnabled(false);
                break;
            case 815:
                activity.brandText.setEnabled(true);
                break;
            case 816:
                PinpaiData brand = (PinpaiData) data.getSerializable("__extra_pinpai");
                ChexiData chexi = (ChexiData) data.getSerializable("__extra_chexi");
                // A null current or incoming selection is first replaced by a BrandLookup default,
                // with the default series taken from its brand, so the id comparison below always
                // has both sides.
                if (activity.selectedBrand == null) {
                    activity.selectedBrand = BrandLookup.defaultPinpai();
                }
                if (brand == null) {
                    brand = BrandLookup.defaultPinpai();
                }
                if (activity.selectedSeries == null) {
                    activity.selectedSeries = BrandLookup.defaultChexi(activity.selectedBrand);
                }
                if (chexi == null) {
                    chexi = BrandLookup.defaultChexi(brand);
                }
                // If either id differs, both selections are replaced together. For example, the
                // same brand id with a new series id still replaces both and refreshes the brand
                // text.
                if (activity.selectedBrand.id != brand.id || activity.selectedSeries.id != chexi.id) {
                    activity.selectedBrand = brand;
                    activity.selectedSeries = chexi;
                    activity.updateBrandText();
                }
                break;
            case 817:
                activity.priceText.setEnabled(false);
                break;
            case 818:
                activity.priceText.setEnabled(true);
                break;

            case 819:
                // msg.obj must be an Integer. A null value or any other type throws here.
                final int index = (Integer) msg.obj;
                if (index != activity.priceIndex) {
                    activity.priceIndex = (Integer) msg.obj;
                    activity.updatePriceText();
                }
                break;
            case 820:
                activity.moreText.setEnabled(false);
                break;
            case 821:
                activity.moreText.setEnabled(true);
                break;
            case 822:
                int leftIndex = data.getInt("__extra_left_position", 0);
                int rightIndex = data.getInt("__extra_right_position", 0);
                // The left position is always stored. It chooses which field the right position
                // updates: 0 updates tradeIndex, 1 updates yearIndex, 2 updates paifangIndex, and
                // any other value updates none.
                activity.moreCategoryIndex = leftIndex;
                if (activity.moreCategoryIndex == 0) {
                    if (activity.tradeIndex != rightIndex) {
                        activity.tradeIndex = rightIndex;
                        activity.updateMoreText();
                    }
                } else if (activity.moreCategoryIndex == 1) {
                    if (activity.yearIndex != rightIndex) {
                        activity.yearIndex = rightIndex;
                        activity.updateYearText();
                    }
                } else if (activity.moreCategoryIndex == 2) {
                    if (activity.paifangIndex != rightIndex) {
                        activity.paifangIndex = rightIndex;
                        activity.updatePaifangText();
                    }
                }
                break;
            case 823:
                activity.resetFilters();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
