/*
 * Switch listener for notification sound. It updates chatOptions, applies them through
 * EMChatManager, and saves the same value in HXSDKHelper's model, so the chat options and the
 * stored setting match.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.CompoundButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

class SettingsSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsSoundSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.chatOptions.setNoticeBySound(isChecked);
        EMChatManager.getInstance().setChatOptions(activity.chatOptions);
        HXSDKHelper.getInstance().getModel().setSettingMsgSound(isChecked);
    }
}
