/*
 * Handler callback for the chat history screen that opens PersonalActivity for a TalkUser sent
 * with what 805.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.TalkUser;

class ChatHistoryMessageHandler implements Handler.Callback
{

	final ChatHistoryActivity chatHistoryActivity;

	ChatHistoryMessageHandler(ChatHistoryActivity chathistoryactivity)
	{
		super();
		chatHistoryActivity = chathistoryactivity;
	}

	@Override
	public boolean handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;

		case 805:
		{
			TalkUser talkUser = (TalkUser) message.obj;
			// Only a non-null TalkUser of type 0 opens the profile. Other types and a null obj are
			// ignored.
			if (talkUser != null && talkUser.getType() == 0)
			{
				Intent showPersonalIntent = new Intent(chatHistoryActivity, PersonalActivity.class);
				showPersonalIntent.putExtra("__extra_chat_user", talkUser);
				chatHistoryActivity.startActivity(showPersonalIntent);
			}
			break;
		}
		}
		// Returning false lets the Handler's own handleMessage still run after this callback.
		return false;
	}
}
