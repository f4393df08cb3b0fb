/*
 * Opens the chat for a tapped history row by passing the adapter's TalkUser at that position to
 * the activity's openChat.
 */
package com.solsavo.chexiaopang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.TalkUser;

class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryItemClickListener(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
	{
		// The item is read from chatHistoryActivity.adapter, not from the clicked AdapterView, and
		// it is cast to TalkUser without a check.
		TalkUser talkUser = (TalkUser) chatHistoryActivity.adapter.getItem(position);
		chatHistoryActivity.openChat(talkUser);
	}
}
