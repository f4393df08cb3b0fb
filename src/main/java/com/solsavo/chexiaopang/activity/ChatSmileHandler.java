/*
 * Shows one recording animation frame on the mic image for each message. message.what must be a
 * valid index into recordAnimationFrames.
 */
package com.solsavo.chexiaopang.activity;

import android.os.Handler;
import android.os.Message;

class ChatSmileHandler extends Handler
{

	final ChatActivity chatActivity;

	ChatSmileHandler(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		chatActivity.micImage.setImageDrawable(chatActivity.recordAnimationFrames[message.what]);
	}
}
