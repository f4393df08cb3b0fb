/*
 * Updates the main chat list and its network error bar from app broadcasts. Contact, message,
 * group-dissolved and member-removed broadcasts each call refreshTalkList.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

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
		String action = intent.getAction();
		// A network broadcast changes only the error bar and leaves the list as it is.
		if (action.equals("chexiaopang.broadcast_command_chat_netconnection"))
			if (intent.getBooleanExtra("__extra_chat_net_state", true))
			{
				// A missing state extra counts as connected.
				chatMainActivity.errorItem.setVisibility(View.GONE);
			} else
			{
				chatMainActivity.errorText.setText(R.string.chat_net_err);
				chatMainActivity.errorItem.setVisibility(View.VISIBLE);
			}
		else if (action.equals("chexiaopang.broadcast_command_chat_contacts"))
			chatMainActivity.refreshTalkList();
		else if (action.equals("chexiaopang.broadcast_command_chat_message")){
			chatMainActivity.refreshTalkList();
		}else{
				// Both group events reload the whole list rather than removing one row. Any other
				// action falls through with no effect.
				if (action.equals("chexiaopang.broadcast_command_chat_group_destroy") || action.equals("chexiaopang.broadcast_command_chat_group_userremoved"))
					chatMainActivity.refreshTalkList();
		}
	}
}
