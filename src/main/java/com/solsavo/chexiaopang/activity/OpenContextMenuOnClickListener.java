/*
 * Opens the context menu registered for the clicked view on a plain tap, so the menu does not need
 * a long press.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class OpenContextMenuOnClickListener implements View.OnClickListener {
    final MeBaseInfoActivity activity;

    OpenContextMenuOnClickListener(MeBaseInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContextMenu(v);
    }
}
