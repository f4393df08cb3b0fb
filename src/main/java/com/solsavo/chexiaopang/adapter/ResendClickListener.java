/*
 * Click handler for a message's failed-send mark. It holds the message and its list position from
 * construction, and a click changes only the message's status field before passing the position to
 * ChatMessageAdapter.refreshToPosition.
 */
package com.solsavo.chexiaopang.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * 点击发送失败的标志：消息回到待发送状态，列表刷新时重新发送
 */
class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final int position;
	private final EMMessage message;

	ResendClickListener(ChatMessageAdapter owner, int position, EMMessage message) {
		this.owner = owner;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		message.status = EMMessage.Status.CREATE;
		owner.refreshToPosition(position);
	}
}
