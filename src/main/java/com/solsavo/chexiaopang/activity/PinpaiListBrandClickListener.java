/*
 * Removes a selected brand when its view is tapped, using the position stored in the view's tag.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class PinpaiListBrandClickListener implements View.OnClickListener {
	final PinpaiListActivity activity;

	PinpaiListBrandClickListener(PinpaiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must have been set to an Integer; any other type throws ClassCastException.
		Integer position = (Integer) v.getTag();

		activity.removeBrand(position);
	}

}
