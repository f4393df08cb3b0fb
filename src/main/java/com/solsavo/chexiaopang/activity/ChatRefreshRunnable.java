package com.solsavo.chexiaopang.activity;

/**
 * Wraps chatAdapter.requestRefresh() so it can be posted as a Runnable.
 */
class ChatRefreshRunnable implements Runnable
{

		final ChatActivity chatActivity;

		ChatRefreshRunnable(ChatActivity chatactivity)
	{
		super();
		chatActivity = chatactivity;
	}

	@Override
	public void run()
	{
			chatActivity.chatAdapter.requestRefresh();
	}
}
