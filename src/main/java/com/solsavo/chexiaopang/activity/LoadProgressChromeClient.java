/*
 * Closes the activity's loading dialog once the WebView reports full progress. Received titles go
 * to the default handler unchanged.
 */
package com.solsavo.chexiaopang.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoadProgressChromeClient extends WebChromeClient {
    final ManageMyCarActivity activity;

    LoadProgressChromeClient(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value of 100 or more counts as finished; lower values change nothing.
        if (newProgress >= 100) {
            activity.closeLoadDialogMsg();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String tt) {
        super.onReceivedTitle(view, tt);
    }
}
