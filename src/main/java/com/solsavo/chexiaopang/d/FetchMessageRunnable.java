/*
 * Runs the chat manager's message fetch for a ChatImageTask's message on its own started thread.
 */
package com.solsavo.chexiaopang.d;

import com.easemob.chat.EMChatManager;

class FetchMessageRunnable implements Runnable {
	final ChatImageTask task;

	FetchMessageRunnable(ChatImageTask task) {
	    this.task = task;
	}
			
	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}
}
