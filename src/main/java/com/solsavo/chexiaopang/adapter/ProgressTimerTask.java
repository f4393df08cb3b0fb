/*
 * Timer task that posts a ProgressUpdater to the owner activity's UI thread on each tick, since
 * the view holder's widgets may only be changed on that thread.
 */
package com.solsavo.chexiaopang.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final ChatMessageAdapter owner;

	private final EMMessage message;

	private final ChatMessageAdapter.ViewHolder holder;

	private final Timer timer;

	ProgressTimerTask(ChatMessageAdapter owner, ChatMessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
		this.owner=owner;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}
	
	@Override
	public void run() {
		owner.activity.runOnUiThread(new ProgressUpdater(this, holder, message, timer));
	}

}
