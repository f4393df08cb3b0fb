/*
 * Opens CarInfoActivity for a tapped row of the market list and passes that row's CarInfoData as
 * an intent extra.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class CarItemClickListener implements AdapterView.OnItemClickListener {
    final MarketActivity activity;

    CarItemClickListener(MarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose adapter item is null or not a CarInfoData opens nothing.
        if (parent.getItemAtPosition(position) instanceof CarInfoData) {
            CarInfoData car = (CarInfoData) parent.getItemAtPosition(position);
            Intent intent = new Intent(activity, CarInfoActivity.class);
            // Any code that reads this car back from the intent must use this exact key string.
            intent.putExtra("__extra_carinfo", car);
            activity.startActivity(intent);
        }
    }
}
