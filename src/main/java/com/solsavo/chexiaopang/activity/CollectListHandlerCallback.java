/*
 * Handler callback for the collect list; a message with what 806 passes its CarInfoData to the
 * activity's delete.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.CarInfoData;

class CollectListHandlerCallback implements Handler.Callback {
    final CollectListActivity activity;
    CollectListHandlerCallback(CollectListActivity act) {
        activity = act;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The cast runs before what is checked, so every message routed here must carry a
        // CarInfoData or null in obj.
        CarInfoData car = (CarInfoData)message.obj;
        switch (message.what) {
            case 806:
                // 取消收藏
                activity.delete(car);
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
