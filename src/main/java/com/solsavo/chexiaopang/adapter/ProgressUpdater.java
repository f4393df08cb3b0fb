/*
 * Runs on the UI thread for each tick of ProgressTimerTask. It mirrors a message's send progress
 * in its row, showing the bar and a percentage until the status is SUCCESS or FAIL.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;
import android.widget.Toast;

import com.solsavo.chexiaopang.R;
import com.easemob.chat.EMMessage;

import java.util.Timer;

class ProgressUpdater implements Runnable {

	final ProgressTimerTask task;

	private final ChatMessageAdapter.ViewHolder holder;

	private final EMMessage message;

	private final Timer timer;

	ProgressUpdater(ProgressTimerTask task, ChatMessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
		this.task = task;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}
	
	@Override
	public void run() {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.contentText.setVisibility(View.VISIBLE);
		// For example, progress 40 shows "40%". The bar and text are made visible first on every
		// tick and hidden again below once sending has ended.
		holder.contentText.setText(message.progress + "%");
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			// Cancelling the Timer stops all further ticks for this message.
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progressBar.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			// On FAIL, the status icon stays visible, and a toast joins the send_fail and
			// connect_failuer_toast strings before the timer is cancelled.
			holder.statusIcon.setVisibility(View.VISIBLE);
			Toast.makeText(task.owner.activity, task.owner.activity.getString(R.string.send_fail) + task.owner.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
			timer.cancel();

		}
	}

}
