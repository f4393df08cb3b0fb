/*
 * Keeps the chat history screen current from app broadcasts. It toggles the network error bar, and
 * it reloads the list on contact, message, group-dissolved and member-removed broadcasts.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.R;

class ChatHistoryEventReceiver extends BroadcastReceiver
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryEventReceiver(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// The action is expected to be non-null. Actions are checked in order, and any unmatched
		// action is ignored.
		if (action.equals("chexiaopang.broadcast_command_chat_netconnection"))
		{
			if (intent.getBooleanExtra("__extra_chat_net_state", true))
			{
				// A missing state extra counts as connected.
				chatHistoryActivity.errorItem.setVisibility(View.GONE);
			}else
			{
				chatHistoryActivity.errorText.setText(R.string.chat_net_err);
				chatHistoryActivity.errorItem.setVisibility(View.VISIBLE);
			}
		} else if (action.equals("chexiaopang.broadcast_command_chat_contacts"))
			chatHistoryActivity.refreshList();
		else if (action.equals("chexiaopang.broadcast_command_chat_message"))
		{
			chatHistoryActivity.refreshList();
		} else
		{
				// Both group events only reload the list. As in the contact and message cases, no
				// extras are read.
				if (action.equals("chexiaopang.broadcast_command_chat_group_destroy") || action.equals("chexiaopang.broadcast_command_chat_group_userremoved"))
					chatHistoryActivity.refreshList();
		}
	}
}
