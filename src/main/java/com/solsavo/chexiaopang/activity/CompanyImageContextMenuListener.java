/*
 * Builds the context menu for the company image on MeModifyCompanyActivity, with a header from
 * R.string.select_image and items inflated from R.menu.select_pic.
 */
package com.solsavo.chexiaopang.activity;

import android.view.ContextMenu;
import android.view.View;

import com.solsavo.chexiaopang.R;

class CompanyImageContextMenuListener implements View.OnCreateContextMenuListener {
    final MeModifyCompanyActivity activity;

    CompanyImageContextMenuListener(MeModifyCompanyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(activity.getString(R.string.select_image));
        activity.getMenuInflater().inflate(R.menu.select_pic, menu);
    }
}
