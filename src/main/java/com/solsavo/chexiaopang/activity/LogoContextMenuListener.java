/*
 * Builds the logo context menu on MeBaseInfoActivity, with a header from R.string.modifylogo and
 * items from the same select_pic menu resource that the company image menu inflates.
 */
package com.solsavo.chexiaopang.activity;

import android.view.ContextMenu;
import android.view.View;

import com.solsavo.chexiaopang.R;

class LogoContextMenuListener implements View.OnCreateContextMenuListener {
    final MeBaseInfoActivity activity;

    LogoContextMenuListener(MeBaseInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(activity.getString(R.string.modifylogo));
        activity.getMenuInflater().inflate(R.menu.select_pic, menu);
    }
}
