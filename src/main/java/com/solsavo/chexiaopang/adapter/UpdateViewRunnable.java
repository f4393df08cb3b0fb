/*
 * Applies a finished send to one row. The progress bar is always hidden, while the status icon and
 * a toast built from two string resources appear only when message.status is FAIL. It touches
 * views directly, so it has to run on the main thread. It ends with notifyDataSetChanged to rebind
 * the list.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;
import android.widget.Toast;

import com.solsavo.chexiaopang.R;
import com.easemob.chat.EMMessage;

/**
 * 发送结束后更新消息视图：成功隐藏进度，失败显示失败标志并提示
 */
class UpdateViewRunnable implements Runnable {
	final ChatMessageAdapter owner;
	private final EMMessage message;
	private final ChatMessageAdapter.ViewHolder holder;

	UpdateViewRunnable(ChatMessageAdapter owner, EMMessage message, ChatMessageAdapter.ViewHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		if (message.status == EMMessage.Status.FAIL) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			Toast.makeText(owner.activity, owner.activity.getString(R.string.send_fail)
					+ owner.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		owner.notifyDataSetChanged();
	}
}
