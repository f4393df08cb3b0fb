/*
 * Builds the context menu for MeModifyLogoActivity: a header title from resources plus the items
 * of the select_pic menu, inflated with the activity's own inflater.
 */
package com.solsavo.chexiaopang.activity;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.View;

import com.solsavo.chexiaopang.R;

class LogoContextMenuListener2 implements
		android.view.View.OnCreateContextMenuListener {

	final MeModifyLogoActivity activity;

	LogoContextMenuListener2(MeModifyLogoActivity meModifyLogoActivity) {
		super();
		activity = meModifyLogoActivity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.menu_img_title);
		MenuInflater inflater = activity.getMenuInflater();
		// Only adds the items; choosing one is handled outside this listener.
		inflater.inflate(R.menu.select_pic, menu);
	}

}
