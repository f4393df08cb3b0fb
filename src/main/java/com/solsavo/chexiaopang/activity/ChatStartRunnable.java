package com.solsavo.chexiaopang.activity;

/**
 * Wraps chatAdapter.refreshAll() so it can be posted as a Runnable.
 */
class ChatStartRunnable implements Runnable
{

	final ChatActivity chatActivity;

	ChatStartRunnable(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void run()
	{
		chatActivity.chatAdapter.refreshAll();
	}
}
