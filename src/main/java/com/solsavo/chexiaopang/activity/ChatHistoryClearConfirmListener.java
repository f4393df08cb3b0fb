package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

/**
 * Runs DeleteContactsTask with no arguments when the clear-history dialog button is clicked.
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
		(chatHistoryActivity.new DeleteContactsTask()).execute(new String[0]);
	}
}
