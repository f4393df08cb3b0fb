/*
 * Sends WebView download requests from ManageMyCarActivity to DownFileActivity, with the URL and
 * the downfile title string as extras. The user agent, content disposition, MIME type and length
 * are ignored, and the result comes back under request code 10028.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.webkit.DownloadListener;

import com.solsavo.chexiaopang.R;

class DownloadStartListener implements DownloadListener {
    final ManageMyCarActivity activity;

    DownloadStartListener(ManageMyCarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(activity, DownFileActivity.class);
        intent.putExtra("__extra_url", url);
        intent.putExtra("__extra_pay_title", activity.getString(R.string.downfile));
        activity.startActivityForResult(intent, 10028);
    }
}
