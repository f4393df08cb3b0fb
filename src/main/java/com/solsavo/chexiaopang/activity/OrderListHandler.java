/*
 * Runs the order list screen's reactions to Handler messages, most of them posted by
 * OrderTypePopup. The popup state, the type selection and opening an order detail all pass through
 * here.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solsavo.chexiaopang.data.NamedItemData;
import com.solsavo.chexiaopang.data.OrderData;

class OrderListHandler implements Handler.Callback {
	final OrderListActivity activity;

	OrderListHandler(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// OrderTypePopup sends 834 when it opens, so the title is disabled and the foreground
			// view is shown while the list is up.
			case 834:
				activity.selectTitle.setEnabled(false);
				activity.foregroundView.setVisibility(View.VISIBLE);
				break;
			// The popup's dismiss listener sends 835 on every dismissal, which restores the title
			// and hides the foreground view.
			case 835:
				activity.selectTitle.setEnabled(true);
				activity.foregroundView.setVisibility(View.GONE);
				break;
			case 836:
				NamedItemData typeData = (NamedItemData) msg.obj;
				// Carries the chosen NamedItemData. The list updates only when nothing was
				// selected yet or the id differs, so picking the current type again does nothing.
				if (activity.selectedType == null || activity.selectedType.id != typeData.id) {
					activity.selectedType = typeData;
					activity.updateSelectedType();
				}
				break;
			// obj must be an OrderData here, or the cast throws.
			case 837:
				OrderData product = (OrderData) msg.obj;
				activity.openOrderDetail(product);
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
