/*
 * Shows the activity's infoLayout while the compound button is checked and hides it when
 * unchecked.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.CompoundButton;

class RealnameCheckedChangeListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final MeModifyRealnameActivity activity;

	RealnameCheckedChangeListener(
			MeModifyRealnameActivity meModifyRealnameActivity) {
		super();
		activity = meModifyRealnameActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.infoLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no space and the views below
            // move up.
            activity.infoLayout.setVisibility(View.GONE);
        }
	}

}
