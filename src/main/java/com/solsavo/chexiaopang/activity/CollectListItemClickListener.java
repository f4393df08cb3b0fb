package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.CarInfoData;

class CollectListItemClickListener implements AdapterView.OnItemClickListener {
    final CollectListActivity activity;

    CollectListItemClickListener(final CollectListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View item, int position, long id) {
        CarInfoData car = (CarInfoData)view.getItemAtPosition(position);
        // Opens the car's details marked as coming from the collect list. The result returns with
        // request code 10020.
        Intent intent = new Intent(activity, CarInfoActivity.class);
        intent.putExtra("__extra_carinfo", car);
        intent.putExtra("__extra_from_collect", true);
        activity.startActivityForResult(intent, 10020);
    }
}
