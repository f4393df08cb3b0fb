/*
 * Handler callback that applies messages to CarListActivity's filter bar. Paired codes enable or
 * disable the top_brand, top_price and top_more controls. Other codes carry a new selection, which
 * is stored and its label refreshed only when it differs from the current one, and the last three
 * codes call the activity's reset methods. It returns false for every message.
 */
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
        // Message.getData creates an empty Bundle when none is attached, so missing extras read as
        // null or as the given defaults.
        Bundle bundle = msg.getData();

        switch (msg.what) {
        case 814: // disable brand filter
            activity.top_brand.setEnabled(false);
            break;
        case 815: // enable brand filter
            activity.top_brand.setEnabled(true);
            break;
        case 816: { // brand or series changed
            PinpaiData pinpaiSelection = (PinpaiData) bundle
                    .getSerializable("__extra_pinpai");
            ChexiData seriesSelection = (ChexiData) bundle
                    .getSerializable("__extra_chexi");
            // Each null, on the activity side or in the message, is replaced by a BrandLookup
            // default. The current ChexiItem default is derived from the current PinpaiItem, and
            // the incoming one from the incoming PinpaiData.
            if (activity.PinpaiItem == null) {
                activity.PinpaiItem = BrandLookup.defaultPinpai();
            }
            if (pinpaiSelection == null) {
                pinpaiSelection = BrandLookup.defaultPinpai();
            }
            if (activity.ChexiItem == null) {
                activity.ChexiItem = BrandLookup
                        .defaultChexi(activity.PinpaiItem);
            }
            if (seriesSelection == null) {
                seriesSelection = BrandLookup
                        .defaultChexi(pinpaiSelection);
            }

            // The entries are compared by id only; when both ids match, the activity keeps its
            // existing objects and updateBrandText is not called.
            if (activity.PinpaiItem.id == pinpaiSelection.id
                    && activity.ChexiItem.id == seriesSelection.id) {

            } else {
                activity.PinpaiItem = pinpaiSelection;
                activity.ChexiItem = seriesSelection;
                activity.updateBrandText();
            }
        }
            break;
        case 817: // disable price filter
            activity.top_price.setEnabled(false);
            break;
        case 818: // enable price filter
            activity.top_price.setEnabled(true);
            break;
        case 819: { // price changed
            // msg.obj must be an Integer; if it is null, unboxing throws NullPointerException.
            if (((Integer) msg.obj).intValue() != activity.PriceNum) {
                activity.PriceNum = (Integer) msg.obj;
                activity.updatePriceText();
            }
        }
            break;
        case 820: // disable more filter
            activity.top_more.setEnabled(false);
            break;
        case 821: // enable more filter
            activity.top_more.setEnabled(true);
            break;
        case 822: { // more filter changed
            int lindex = bundle.getInt(
                    "__extra_left_position", 0);
            int rindex = bundle.getInt(
                    "__extra_right_position", 0);

            // leftposition is always overwritten. The right index then goes to rightposition2,
            // rightposition3 or rightposition4 for left values 0, 1 or 2, and any other left value
            // stores nothing else.
            activity.leftposition = lindex;
            if (activity.leftposition == 0) {
                if (activity.rightposition2 != rindex) {
                    activity.rightposition2 = rindex;
                    activity.updateMoreSourceText();
                }
            } else if (activity.leftposition == 1) {
                if (activity.rightposition3 != rindex) {
                    activity.rightposition3 = rindex;
                    activity.updateYearText();
                }
            } else if (activity.leftposition == 2) {
                if (activity.rightposition4 != rindex) {
                    activity.rightposition4 = rindex;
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

        // Returning false lets the Handler's own handleMessage also run for the message.
        return false;
    }
}
