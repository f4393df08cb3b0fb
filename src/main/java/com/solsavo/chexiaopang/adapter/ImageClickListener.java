/*
 * Click handler that opens ShowBigImage for an image message and, for a received image not yet
 * acknowledged, first sends a read receipt through the chat SDK.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solsavo.chexiaopang.activity.ShowBigImage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

/**
 * 点击图片消息：打开大图；本地有大图时传 uri，否则传远程地址。收到的图片看过后发送已读回执
 */
class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final EMMessage message;

	ImageClickListener(ChatMessageAdapter owner, EMMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		Intent intent = new Intent(owner.activity, ShowBigImage.class);
		// A local copy is preferred. Without one, the remote URL and its secret are passed
		// instead.
		File file = new File(body.getLocalUrl());
		if (file.exists()) {
			intent.putExtra("uri", Uri.fromFile(file));
		} else {
			intent.putExtra("secret", body.getSecret());
			intent.putExtra("remotepath", body.getRemoteUrl());
		}
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			// The flag is set before sending, so if the receipt call fails it is not retried on a
			// later click.
			message.isAcked = true;
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The image opens whether or not the receipt succeeded.
		owner.activity.startActivity(intent);
	}
}
