package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsavo.chexiaopang.R;

class ChatMainEventReceiver extends BroadcastReceiver
{

	final ChatMainActivity chatMainActivity;

	ChatMainEventReceiver(ChatMainActivity chatmainactivity)
	{
		super();
		chatMainActivity = chatmainactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Network broadcasts toggle the error bar. Contact, message, group-destroyed and
		// user-removed broadcasts all rebuild the talk list; any other action is ignored.
		String action = intent.getAction();
		if (action.equals("chexiaopang.broadcast_command_chat_netconnection"))
			if (intent.getBooleanExtra("__extra_chat_net_state", true))
			{
				// 8 and 0 are View.GONE and View.VISIBLE; a missing state extra counts as
				// connected.
				chatMainActivity.errorItem.setVisibility(8);
			} else
			{
				chatMainActivity.errorText.setText(R.string.chat_net_err);
				chatMainActivity.errorItem.setVisibility(0);
			}
		else if (action.equals("chexiaopang.broadcast_command_chat_contacts"))
			chatMainActivity.refreshTalkList();
		else if (action.equals("chexiaopang.broadcast_command_chat_message")){
			chatMainActivity.refreshTalkList();
		}else{
				if (action.equals("chexiaopang.broadcast_command_chat_group_destroy") || action.equals("chexiaopang.broadcast_command_chat_group_userremoved"))
					chatMainActivity.refreshTalkList();
		}
	}
}
