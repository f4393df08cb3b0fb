/*
 * Switches the profile screen's QR code layout: a() makes it visible, and b() sets it to GONE, so
 * it takes no space in the layout.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareBoardVisibilityListener implements SocializeListeners.UMShareBoardListener {
    final MeActivity activity;

    ShareBoardVisibilityListener(MeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.qrcodeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        activity.qrcodeLayout.setVisibility(View.GONE);
    }
}
