/*
 * Share-board platform click handler with an empty body: selecting its entry runs no code here,
 * and this code never calls the passed listener.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareBoardClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    final MeActivity activity;

    ShareBoardClickListener(MeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(Context context, com.umeng.socialize.bean.n platform,
            SocializeListeners.SnsPostListener listener) {
    }
}
