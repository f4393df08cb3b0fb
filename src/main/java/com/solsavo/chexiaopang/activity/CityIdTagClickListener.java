/*
 * Deselects the city whose Integer id is stored as the clicked view's tag, so every view using
 * this listener must carry such a tag.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

class CityIdTagClickListener implements View.OnClickListener {
    final CityActivity activity;

    CityIdTagClickListener(final CityActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        Integer id = (Integer)view.getTag();
        activity.deselectCity(id);
    }
}
