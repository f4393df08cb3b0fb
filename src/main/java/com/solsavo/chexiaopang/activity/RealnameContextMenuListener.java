/*
 * Builds the context menu for MeModifyRealnameActivity: a header title read through getString plus
 * the items of the select_pic menu, inflated with the activity's own inflater.
 */
package com.solsavo.chexiaopang.activity;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.View;

import com.solsavo.chexiaopang.R;

class RealnameContextMenuListener implements
		android.view.View.OnCreateContextMenuListener {

	final MeModifyRealnameActivity activity;

	RealnameContextMenuListener(
			MeModifyRealnameActivity meModifyRealnameActivity) {
		super();
		activity = meModifyRealnameActivity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(activity.getString(R.string.select_image));
		MenuInflater inflater = activity.getMenuInflater();
		// The same select_pic menu resource the logo screen uses; choosing an item is not handled
		// here.
		inflater.inflate(R.menu.select_pic, menu);
	}

}
