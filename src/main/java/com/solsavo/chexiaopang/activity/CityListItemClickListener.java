/*
 * Hands the tapped City straight back through the activity's returnSelectedCity and keeps no
 * selection state of its own.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.City;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;
    CityListItemClickListener(CityListActivity act) {
        activity = act;
    }
    @Override
    public void onItemClick(AdapterView<?> view,
                            View item,
                            int position,
                            long id) {
        // The adapter must hold City objects, or this cast throws ClassCastException.
        City city = (City)view.getItemAtPosition(position);
        activity.returnSelectedCity(city);
    }
}
