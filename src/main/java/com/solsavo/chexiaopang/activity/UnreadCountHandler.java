package com.solsavo.chexiaopang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

class UnreadCountHandler extends Handler {
	final MainActivity activity;

	UnreadCountHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 839:
			Bundle responseBundle = msg.getData();
			int unread_num = responseBundle.getInt("__extra_unread_num", 0);
			if (unread_num > 0) {
				activity.findViewById(R.id.unread_chat_number).setVisibility(View.VISIBLE);
				if (unread_num < 100) {
					((TextView) activity.findViewById(R.id.unread_chat_number)).setText(String
							.valueOf(unread_num));
				} else {
					((TextView) activity.findViewById(R.id.unread_chat_number))
							.setText(R.string.maxnum);
				}
			} else {
				activity.findViewById(R.id.unread_chat_number).setVisibility(View.GONE);
			}
			break;
		case 840:
			activity.exitPending = false;
			break;
		}
	}
}
