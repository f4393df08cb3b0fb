/*
 * Dialog button handler that calls the named JavaScript function in the activity's WebView with 1.
 * It is the counterpart of JsCallbackNoListener, which passes 0.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class JsCallbackYesListener implements DialogInterface.OnClickListener {
    final ManageMyCarActivity activity;
    private final String callbackName;

    JsCallbackYesListener(ManageMyCarActivity activity, String callbackName) {
        super();
        this.activity = activity;
        this.callbackName = callbackName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // callbackName is inserted unchanged, so it must name a function the loaded page defines.
        activity.web.loadUrl("javascript:" + callbackName + "(1);");
    }
}
