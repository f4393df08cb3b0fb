/*
 * Opens the activity's context menu for the clicked view, so a single tap does what a long press
 * would.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class LogoClickListener implements View.OnClickListener {

	final MeModifyLogoActivity activity;

	LogoClickListener(MeModifyLogoActivity meModifyLogoActivity) {
		super();
		activity = meModifyLogoActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openContextMenu(v);
	}

}
