package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

/**
 * Runs ClearHistoryTask with no arguments when the clear-history dialog button is clicked.
 */
class ChatHistoryClearConfirmListener implements DialogInterface.OnClickListener
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryClearConfirmListener(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		(chatHistoryActivity.new ClearHistoryTask()).execute(new String[0]);
	}
}
