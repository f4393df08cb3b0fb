/*
 * Callback for a logo upload on MeBaseInfoActivity. On success it builds a media URL from the
 * avatar key and passes it to ModifyPicTask. On failure it logs the error, closes the loading
 * dialog, shows the error message and calls loadUserInfo.
 */
package com.solsavo.chexiaopang.activity;

import org.json.JSONObject;

import com.solsavo.chexiaopang.comm.AppUtils;

class UploadLogoCallback extends com.d.a.c_2 {
    final MeBaseInfoActivity activity;
    private final String avatarKey;

    UploadLogoCallback(MeBaseInfoActivity activity, String avatarKey) {
        super();
        this.activity = activity;
        this.avatarKey = avatarKey;
    }

    @Override
    public void onProcess(long current, long max) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Both outcomes clear the uploading flag first. The success response body is never read.
        activity.uploading = false;
        // The URL built from avatarKey is what ModifyPicTask receives.
        String url = "http://media.example/" + avatarKey;
        activity.new ModifyPicTask().execute(url);
    }

    @Override
    public void onFailure(com.d.e.j error) {
        activity.uploading = false;
        AppUtils.writeLog(error.getMessage());
        activity.closeLoadDialogMsg();
        activity.showToastInfo(error.getMessage());
        activity.loadUserInfo();
    }
}
