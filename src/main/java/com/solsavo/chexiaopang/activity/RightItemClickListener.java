/*
 * Handles a tap on MoreFilterPopup's right list. It reports the pick, then commits the item's
 * string form and position to preferences.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

class RightItemClickListener implements AdapterView.OnItemClickListener {
    final MoreFilterPopup owner;

    RightItemClickListener(MoreFilterPopup moreFilterPopup) {
        this.owner = moreFilterPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Only the right position is saved here; "leftposition" was already committed by
        // LeftItemClickListener when the left row was chosen.
        owner.confirmRight(pos);
        owner.prefsEditor.putString("year", adapterView.getItemAtPosition(pos) + "");
        owner.prefsEditor.putInt("rightposition", pos);
        owner.prefsEditor.commit();
    }
}
