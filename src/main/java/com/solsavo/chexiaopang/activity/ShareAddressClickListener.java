/*
 * Share-board entry handler that ignores its context, platform and listener arguments and opens
 * AddressListActivity from the profile screen.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareAddressClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    final MeActivity activity;

    ShareAddressClickListener(MeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(Context context, com.umeng.socialize.bean.n platform,
            SocializeListeners.SnsPostListener listener) {
        // No extras are attached, so AddressListActivity starts from an empty intent.
        Intent intent = new Intent(activity, AddressListActivity.class);
        activity.startActivity(intent);
    }
}
