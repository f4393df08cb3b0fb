/*
 * Callback for the second upload attempt of one image. On success it appends a fixed URL prefix
 * plus the object key to activity.tempInfo and deletes the compressed cache file. On failure it
 * appends the image URI to activity.tempTitle and logs the message. Both paths set
 * activity.isReleasing to true, and that flag is what ends ReleaseCarUploadThread's wait loop for
 * the current image.
 */
package com.solsavo.chexiaopang.activity;

import android.text.TextUtils;

import com.solsavo.chexiaopang.comm.AppUtils;

import java.io.File;

import org.json.JSONObject;

class ReleaseCarRetryUploadCallback extends com.d.a.c_2 {
    final ReleaseCarUploadThread thread;
    private final String key;
    private final File file;
    private final String uri;

    ReleaseCarRetryUploadCallback(ReleaseCarUploadThread releasecaruploadthread, String s, File file1, String s1) {
        thread = releasecaruploadthread;
        key = s;
        file = file1;
        uri = s1;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        thread.activity.isReleasing = true;
        String url = (new StringBuilder("http://cdn.example/")).append(key).toString();
        StringBuilder sb = new StringBuilder();
        sb.append(thread.activity.tempInfo);
        String s;
        // Entries are joined with "##". An empty tempInfo "" becomes just the URL, while "A"
        // becomes "A##" plus the URL.
        if (TextUtils.isEmpty(thread.activity.tempInfo))
            s = url;
        else
            s = "##" + url;
        thread.activity.tempInfo = sb.append(s).toString();
        // Only the compressed copy passed in is deleted; it may be null when compression produced
        // no file.
        if (file != null && file.exists())
            file.delete();
    }

    @Override
    public void onFailure(com.d.e.j responseexception) {
        thread.activity.isReleasing = true;
        StringBuilder sb = new StringBuilder();
        sb.append(thread.activity.tempTitle);
        String s;
        // With tempTitle "u1" and a failing uri "u2", the result is "u1##u2".
        if (TextUtils.isEmpty(thread.activity.tempTitle))
            s = uri;
        else
            s = "##" + uri;
        thread.activity.tempTitle = sb.append(s).toString();
        AppUtils.writeLog(responseexception.getMessage());
    }
}
