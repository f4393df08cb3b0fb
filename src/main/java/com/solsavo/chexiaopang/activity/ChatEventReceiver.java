/*
 * Updates an open chat screen from app broadcasts. It shows or hides the network error bar, and it
 * closes the screen when its group is dissolved or the user is removed from it. A chat-ban
 * broadcast refreshes the send state.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.R;

class ChatEventReceiver extends BroadcastReceiver
{

	final ChatActivity chatActivity;

	ChatEventReceiver(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("chexiaopang.broadcast_command_chat_netconnection"))
			if (intent.getBooleanExtra("__extra_chat_net_state", true))
			{
				// When the state extra is missing it counts as connected, so the error bar is
				// hidden.
				chatActivity.errorItem.setVisibility(View.GONE);
			} else
			{
				chatActivity.errorText.setText(R.string.chat_net_err);
				chatActivity.errorItem.setVisibility(View.VISIBLE);
			}
		else if (action.equals("chexiaopang.broadcast_command_chat_group_destroy"))
		{
			String groupId = intent.getStringExtra("__extra_groupid");
			// The chat is closed only when talkUser has type 5 and its username equals the group
			// id carried by the broadcast. Any other chat stays open.
			if (chatActivity.talkUser.getType() == 5 && groupId.equals(chatActivity.talkUser.getUsername()))
				chatActivity.finish();
		} else if (action.equals("chexiaopang.broadcast_command_chat_group_userremoved"))
		{
			String groupId = intent.getStringExtra("__extra_groupid");
			// The same check as the dissolve case, applied to a member-removed broadcast.
			if (chatActivity.talkUser.getType() == 5 && groupId.equals(chatActivity.talkUser.getUsername()))
				chatActivity.finish();
		} else if (action.equals("chexiaopang.chat_ban")){
			// A chat-ban broadcast only calls refreshSendState; none of the intent's extras are
			// read.
			chatActivity.refreshSendState();
		}
			
	}
}
