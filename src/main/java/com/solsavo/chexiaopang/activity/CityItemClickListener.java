/*
 * Toggles a tapped city in CityActivity's selection: a city already in selectedCityIds is
 * deselected, and any other city is selected.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.City;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;

    CityItemClickListener(CityActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View item, int position,
                            long id) {
        City city = (City)view.getItemAtPosition(position);
        if(activity.selectedCityIds != null &&
                activity.selectedCityIds.size() > 0 &&
                activity.selectedCityIds.contains(city.id)) {
            activity.deselectCity(city.id);
        } else {
            activity.selectCity(city.id);
            // In single-select mode (maxSelectCount 1) the result is submitted right after a
            // selection, so one tap both picks and returns the city.
            if(activity.maxSelectCount == 1 &&
                    activity.selectedCityIds != null &&
                    activity.selectedCityIds.size() > 0) {
                activity.submitResult();
            }
        }
    }
}
