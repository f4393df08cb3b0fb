/*
 * Handles a tap on the left list of MoreFilterPopup. It marks the row, swaps in that row's
 * right-hand options and commits the position under "leftposition".
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

class LeftItemClickListener implements AdapterView.OnItemClickListener {
    final MoreFilterPopup owner;

    LeftItemClickListener(MoreFilterPopup moreFilterPopup) {
        this.owner = moreFilterPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        owner.leftAdapter.setSelectedPosition(pos);
        // Nothing is sent to the handler here; only a later right-side pick reports a choice.
        owner.selectLeft(pos);
        owner.prefsEditor.putInt("leftposition", pos);
        owner.prefsEditor.commit();
    }
}
