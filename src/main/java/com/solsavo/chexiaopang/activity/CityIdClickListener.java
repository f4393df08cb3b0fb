/*
 * Reads the Integer id stored as the clicked view's tag and deselects that city in CityActivity.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class CityIdClickListener implements View.OnClickListener {
    final CityActivity activity;
    CityIdClickListener(CityActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        Integer id = (Integer)view.getTag();
        activity.deselectCity(id);
    }
}
