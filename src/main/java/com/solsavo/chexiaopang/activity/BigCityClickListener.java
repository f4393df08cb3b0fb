/*
 * Forwards a tap on a list row to BigCityActivity.onCityToggled, passing the adapter item at that
 * position; the item must be a City, or the cast throws ClassCastException.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.City;

class BigCityClickListener implements AdapterView.OnItemClickListener {
    final BigCityActivity activity;

    BigCityClickListener(BigCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getItemAtPosition(position);
        activity.onCityToggled(city);
    }
}
