/*
 * Handles taps on the province level of the city picker: the entry with id -100 is selected
 * directly, and any other entry opens ProvinceActivity for that province.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.City;

class CityProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;
    CityProvinceItemClickListener(CityActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View item, int position,
                            long id) {
        City city = (City)view.getItemAtPosition(position);
        if(city.id == -100) {
            activity.selectCity(city.id);
        } else {
            // The current city and province selections, the selection limit and the hasProvince
            // flag go with the intent so the province screen continues the same selection; its
            // result returns with request code 10007.
            Intent intent = new Intent(activity, ProvinceActivity.class);
            intent.putIntegerArrayListExtra("__extra_cityids",
                    activity.selectedCityIds);
            intent.putIntegerArrayListExtra("__extra_provinceids",
                    activity.selectedProvinceIds);
            intent.putExtra("__extra_citymax",
                    activity.maxSelectCount);
            intent.putExtra("__extra_has_province",
                    activity.hasProvince);
            intent.putExtra("__extra_provinceid",
                    city.id);
            activity.startActivityForResult(intent, 10007);
        }
    }
}
