/*
 * Handler callback for row actions. Chat and personal pages receive a chat user built from the
 * row's info by App.createUserFromInfo, under the same extra key. Calls go through
 * AppUtils.callPhone.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.UserInfoData;

/**
 * UrgentAdapter 的行内点击：802 聊天，803 拨打电话，805 查看个人资料；obj 为该行的用户
 */
class UrgentListActivityHandlerCallback implements Handler.Callback {
	final UrgentListActivity activity;

	UrgentListActivityHandlerCallback(UrgentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The cast runs before the switch, so every message sent to this callback must carry a
		// UserInfoData or null. Any other object type throws ClassCastException, even for codes
		// not handled below.
		UserInfoData user = (UserInfoData) msg.obj;
		switch (msg.what) {
		case 802:
			Intent chat = new Intent(activity, ChatActivity.class);
			chat.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(user));
			activity.startActivity(chat);
			break;
		case 803:
			// The mobile number is passed as-is, together with the constant 0, to the shared phone
			// helper.
			AppUtils.callPhone(activity, user.mobile, 0);
			break;
		case 805:
			Intent personal = new Intent(activity, PersonalActivity.class);
			personal.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(user));
			activity.startActivity(personal);
			break;
		}
		// Returns false even when a case matched, so the Handler's own handleMessage still runs
		// afterwards.
		return false;
	}
}
