/*
 * Removes a selected series when its view is tapped, using the Integer position stored as the
 * view's tag.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class PinpaiListSecondaryClickListener implements View.OnClickListener {
	final PinpaiListActivity activity;

	PinpaiListSecondaryClickListener(PinpaiListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tag of any type other than Integer throws ClassCastException here.
		Integer position = (Integer) v.getTag();
		activity.removeChexi(position);
	}

}
