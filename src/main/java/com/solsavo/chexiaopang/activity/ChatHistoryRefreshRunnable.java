/*
 * Rebuilds the chat history list by loading the contacts into a new ChatHistoryAdapter and
 * attaching it to the list view.
 */
package com.solsavo.chexiaopang.activity;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.ChatHistoryAdapter;

class ChatHistoryRefreshRunnable implements Runnable
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryRefreshRunnable(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public void run()
	{
		// Skipped while the activity's loading flag is set, and no retry is scheduled here.
		if (!chatHistoryActivity.loading)
		{
			// The new adapter replaces the activity's adapter field, which the history item-click
			// and context-menu listeners read by position.
			chatHistoryActivity.adapter = new ChatHistoryAdapter(chatHistoryActivity, R.layout.row_chat_history, chatHistoryActivity.loadContacts(), chatHistoryActivity.handler);
			chatHistoryActivity.listView.setAdapter(chatHistoryActivity.adapter);
			chatHistoryActivity.adapter.notifyDataSetChanged();
		}
	}
}
