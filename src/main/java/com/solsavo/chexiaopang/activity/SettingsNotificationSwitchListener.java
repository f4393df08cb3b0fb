/*
 * Switch listener for chat notifications. Turning it off also unchecks the vibrate and sound
 * switches and hides four settings rows. Turning it on shows the rows again but does not re-check
 * those switches. In both cases the value is written to chatOptions, applied through
 * EMChatManager, and saved in HXSDKHelper's model.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

class SettingsNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsNotificationSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            activity.vibrateSwitch.setChecked(isChecked);
            activity.soundSwitch.setChecked(isChecked);
            activity.vibrateLayout.setVisibility(View.GONE);
            activity.soundLayout.setVisibility(View.GONE);
            activity.shareLayout.setVisibility(View.GONE);
            activity.notificationLayout.setVisibility(View.GONE);
        } else {
            activity.vibrateLayout.setVisibility(View.VISIBLE);
            activity.soundLayout.setVisibility(View.VISIBLE);
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.notificationLayout.setVisibility(View.VISIBLE);
        }
        // chatOptions is changed first and then passed to setChatOptions, so the chat manager
        // receives the updated options.
        activity.chatOptions.setNotificationEnable(isChecked);
        EMChatManager.getInstance().setChatOptions(activity.chatOptions);
        HXSDKHelper.getInstance().getModel().setSettingMsgNotification(isChecked);
    }
}
