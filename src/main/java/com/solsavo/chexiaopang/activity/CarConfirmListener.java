/*
 * Dialog button handler that starts a DeleteCarTask on ManageMyCarActivity for the car held in its
 * car field, whatever button index arrives.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

import com.solsavo.chexiaopang.data.CarInfoData;

class CarConfirmListener implements DialogInterface.OnClickListener {
    final ManageMyCarActivity activity;

    CarConfirmListener(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new DeleteCarTask().execute(new CarInfoData[]{activity.car});
    }
}
