/*
 * Handles message code 801 by passing the UserInfoData in msg.obj to a new AddFriendTask on the
 * owning AddFriendActivity; it ignores other codes.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.UserInfoData;

class AddFriendHandler implements Handler.Callback {

	final AddFriendActivity owner;
	
	AddFriendHandler(AddFriendActivity addFriendActivity) {
		owner = addFriendActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 801:
			UserInfoData friend = (UserInfoData) msg.obj;
			owner.new AddFriendTask().execute(new UserInfoData[] { friend });
			break;

		}
		// Returning false means the Handler's own handleMessage still runs after this callback.
		return false;
	}
}
