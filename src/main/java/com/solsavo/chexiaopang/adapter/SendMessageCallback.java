/*
 * Send-result callback whose success and error paths do the same thing: they pass the message and
 * its row's ViewHolder to ChatMessageAdapter.updateOnUiThread. That method then reads the message
 * itself to decide what to show. Progress reports are ignored.
 */
package com.solsavo.chexiaopang.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 消息发送结果：成功或失败后在主线程更新这条消息的视图
 */
class SendMessageCallback implements EMCallBack {
	final ChatMessageAdapter owner;
	private final EMMessage message;
	private final ChatMessageAdapter.ViewHolder holder;

	SendMessageCallback(ChatMessageAdapter owner, EMMessage message, ChatMessageAdapter.ViewHolder holder) {
		this.owner = owner;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		owner.updateOnUiThread(message, holder);
	}

	@Override
	public void onError(int code, String error) {
		owner.updateOnUiThread(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
