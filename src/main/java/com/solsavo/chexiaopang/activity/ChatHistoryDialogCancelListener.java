/*
 * Empty click handler for a ChatHistoryActivity dialog button. It runs no code, and the activity
 * reference it stores is never read.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class ChatHistoryDialogCancelListener implements DialogInterface.OnClickListener
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryDialogCancelListener(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
