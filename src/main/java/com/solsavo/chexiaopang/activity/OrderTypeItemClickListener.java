/*
 * Passes the tapped order-type row to OrderTypePopup.sendSelection, which posts it as message 836
 * and closes the popup.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.NamedItemData;

class OrderTypeItemClickListener implements AdapterView.OnItemClickListener {
	final OrderTypePopup popup;

	OrderTypeItemClickListener(OrderTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row's item must be a NamedItemData, or this cast throws.
		NamedItemData orderType = (NamedItemData) parent.getItemAtPosition(position);

		popup.sendSelection(orderType);
	}
}
