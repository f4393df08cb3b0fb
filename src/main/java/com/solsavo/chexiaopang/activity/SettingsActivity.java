/*
 * Settings screen that loads the chat SDK's notification, sound and vibrate flags and the app's
 * new-car reminder flag into four switches. Each switch has its own listener class, which handles
 * later changes. When notification is off at start, the four rows are hidden. Clicks on check
 * update, car-model library update and logout are dispatched through onClick, where logout first
 * asks for confirmation.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.widget.UISwitchButton;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 设置：新消息通知、声音、震动、新车源提醒，检测更新，车型库更新，退出登录
 */
public class SettingsActivity extends BaseActivity {

	EMChatOptions chatOptions;
	LinearLayout notificationLayout, soundLayout, vibrateLayout, shareLayout;
	UISwitchButton notificationSwitch, soundSwitch, vibrateSwitch, shareSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initViews();
	}

	void initViews() {
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText("设置");

		// The chat options are kept in a field on the activity, which is the object handed to each
		// switch listener.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		HXSDKModel model = HXSDKHelper.getInstance().getModel();

		notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
		soundLayout = (LinearLayout) findViewById(R.id.ll_sound);
		vibrateLayout = (LinearLayout) findViewById(R.id.ll_vibrate);
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);

		notificationSwitch = (UISwitchButton) findViewById(R.id.switch_notification);
		soundSwitch = (UISwitchButton) findViewById(R.id.switch_sound);
		vibrateSwitch = (UISwitchButton) findViewById(R.id.switch_vibrate);
		shareSwitch = (UISwitchButton) findViewById(R.id.switch_share);

		// Checked states are set before any listener is attached, so loading the stored values
		// does not count as a user change.
		notificationSwitch.setChecked(model.getSettingMsgNotification());
		soundSwitch.setChecked(model.getSettingMsgSound());
		vibrateSwitch.setChecked(model.getSettingMsgVibrate());
		shareSwitch.setChecked(share.isNewCarNotification());
		// 通知关闭时不显示各子项
		if (!notificationSwitch.isChecked()) {
			// This code only hides the rows, including ll_notification itself; nothing here shows
			// them again after a switch changes.
			notificationLayout.setVisibility(View.GONE);
			soundLayout.setVisibility(View.GONE);
			vibrateLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
		notificationSwitch.setOnCheckedChangeListener(new SettingsNotificationSwitchListener(this));
		soundSwitch.setOnCheckedChangeListener(new SettingsSoundSwitchListener(this));
		vibrateSwitch.setOnCheckedChangeListener(new SettingsVibrateSwitchListener(this));
		shareSwitch.setOnCheckedChangeListener(new SettingsShareSwitchListener(this));

		// These three rows share the activity as their click listener and are told apart by view
		// id in onClick.
		findViewById(R.id.ll_check_update).setOnClickListener(this);
		findViewById(R.id.ll_chexing_update).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_check_update:
			checkUpdate(true);
			break;
		case R.id.ll_chexing_update:
			checkChexingUpdate(true);
			break;
		case R.id.btn_logout:
			// Logout does not happen here: it waits for SettingsLogoutConfirmListener on the
			// positive button, and SettingsCancelListener handles the negative one.
			new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage("确定退出登录吗？")
					.setPositiveButton(R.string.btn_ok_txt, new SettingsLogoutConfirmListener(this))
					.setNegativeButton(R.string.btn_cancel_txt, new SettingsCancelListener(this)).create().show();
			break;
		}
	}
}
