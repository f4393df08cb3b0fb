/*
 * Confirm handler for removing a collected car: each click creates a new UncollectTask on the
 * activity and executes it with the car captured when the listener was built.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

import com.solsavo.chexiaopang.data.CarInfoData;

class CollectDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CollectListActivity activity;
    private final CarInfoData car;
    CollectDeleteConfirmListener(CollectListActivity act, CarInfoData carInfo) {
        activity = act;
        car = carInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CollectListActivity.UncollectTask deleteTask = activity.new UncollectTask();
        deleteTask.execute(car);
    }
}
