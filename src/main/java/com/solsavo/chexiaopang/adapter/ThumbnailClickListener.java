/*
 * Opens ShowVideoActivity with the video body's local path, secret and remote path as extras. For
 * a received message not yet acked, it sets isAcked before calling ackMessageRead. Because of that
 * order, a failed ack is only logged and is not attempted again on a later click.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.activity.ShowVideoActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

/**
 * 点击视频缩略图：打开视频播放。收到的视频看过后发送已读回执
 */
class ThumbnailClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final EMMessage message;

	ThumbnailClickListener(ChatMessageAdapter owner, EMMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The cast requires a video message. Any other body type throws ClassCastException.
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		Intent intent = new Intent(owner.activity, ShowVideoActivity.class);
		intent.putExtra("localpath", videoBody.getLocalUrl());
		intent.putExtra("secret", videoBody.getSecret());
		intent.putExtra("remotepath", videoBody.getRemoteUrl());
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			message.isAcked = true;
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		owner.activity.startActivity(intent);
	}
}
