package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.PinpaiData;

class CarListMessageHandler implements Handler.Callback {
    final CarListActivity activity;

    CarListMessageHandler(CarListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();

        switch (msg.what) {
        case 814: // disable brand filter
            activity.brandFilterView.setEnabled(false);
            break;
        case 815: // enable brand filter
            activity.brandFilterView.setEnabled(true);
            break;
        case 816: { // brand or series changed
            PinpaiData pinpaiSelection = (PinpaiData) bundle
                    .getSerializable("__extra_pinpai");
            ChexiData seriesSelection = (ChexiData) bundle
                    .getSerializable("__extra_chexi");
            if (activity.brandSelection == null) {
                activity.brandSelection = BrandLookup.defaultPinpai();
            }
            if (pinpaiSelection == null) {
                pinpaiSelection = BrandLookup.defaultPinpai();
            }
            if (activity.seriesSelection == null) {
                activity.seriesSelection = BrandLookup
                        .defaultChexi(activity.brandSelection);
            }
            if (seriesSelection == null) {
                seriesSelection = BrandLookup
                        .defaultChexi(activity.brandSelection);
            }

            if (activity.brandSelection.id == pinpaiSelection.id
                    && activity.seriesSelection.id == seriesSelection.id) {

            } else {
                activity.brandSelection = pinpaiSelection;
                activity.seriesSelection = seriesSelection;
                activity.updateBrandText();
            }
        }
            break;
        case 817: // disable price filter
            activity.priceFilterView.setEnabled(false);
            break;
        case 818: // enable price filter
            activity.priceFilterView.setEnabled(true);
            break;
        case 819: { // price changed
            if (((Integer) msg.obj).intValue() != activity.priceIndex) {
                activity.priceIndex = (Integer) msg.obj;
                activity.updatePriceText();
            }
        }
            break;
        case 820: // disable more filter
            activity.moreFilterView.setEnabled(false);
            break;
        case 821: // enable more filter
            activity.moreFilterView.setEnabled(true);
            break;
        case 822: { // more filter changed
            int lindex = bundle.getInt(
                    "__extra_left_position", 0);
            int rindex = bundle.getInt(
                    "__extra_right_position", 0);

            activity.leftPosition = lindex;
            if (activity.leftPosition == 0) {
                if (activity.moreSourceIndex != rindex) {
                    activity.moreSourceIndex = rindex;
                    activity.updateMoreSourceText();
                }
            } else if (activity.leftPosition == 1) {
                if (activity.yearIndex != rindex) {
                    activity.yearIndex = rindex;
                    activity.updateYearText();
                }
            } else if (activity.leftPosition == 2) {
                if (activity.displacementIndex != rindex) {
                    activity.displacementIndex = rindex;
                    activity.updateDisplacementText();
                }
            }

        }
            break;
        case 823:
            activity.resetYearFilter();
            break;
        case 846:
            activity.resetBrandFilter();
            break;
        case 847:
            activity.resetMoreFilter();
            break;
        default:
            break;
        }

        return false;
    }
}
