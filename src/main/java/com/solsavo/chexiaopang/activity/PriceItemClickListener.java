/*
 * Handles a price tap. It reports the position to PriceFilterPopup, then commits the item's string
 * form and its position to preferences.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

class PriceItemClickListener implements AdapterView.OnItemClickListener {
    final PriceFilterPopup owner;

    PriceItemClickListener(PriceFilterPopup priceFilterPopup) {
        this.owner = priceFilterPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Runs before the commit, so the 819 message and the popup dismissal happen before the
        // preferences are written.
        owner.confirmPrice(pos);
        owner.prefsEditor.putString("price", adapterView.getItemAtPosition(pos) + "");
        owner.prefsEditor.putInt("index", pos);
        owner.prefsEditor.commit();
    }
}
