/*
 * Handler callback for the chat screen that starts a CarInfoTask from a message. Other message
 * codes are ignored.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.data.CarInfoData;

class ChatMessageCallback implements Handler.Callback
{

	final ChatActivity chatActivity;

	ChatMessageCallback(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public boolean handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;

		// What 838 must carry a CarInfoData in obj; its id is passed to CarInfoTask.
		case 838:
		{
			CarInfoData reportInfo=(CarInfoData) message.obj;
			chatActivity.new CarInfoTask().execute(new Integer[]{Integer.valueOf(reportInfo.id)});
			break;
		}
		}
		// Returning false still passes the message on to the Handler's own handleMessage.
		return false;
	}
}
