/*
 * Passes payment outcomes to the page in the activity's WebView. Codes 829, 830 and 831 call
 * __web__paycallback with 1, 2 and 3, and code 828 shows the toast text from the message data.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PayResultHandler implements Handler.Callback {
    final ManageMyCarActivity activity;

    PayResultHandler(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 829:
                activity.web.loadUrl("javascript:__web__paycallback(1)");
                break;
            case 830:
                activity.web.loadUrl("javascript:__web__paycallback(2)");
                break;
            case 831:
                activity.web.loadUrl("javascript:__web__paycallback(3)");
                break;
            case 828:
                activity.showToastInfo(data.getString("__extra_pay_toast_info"));
                break;
        }
        // Unknown codes are ignored here. Returning false lets the Handler's own handleMessage
        // also run.
        return false;
    }
}
