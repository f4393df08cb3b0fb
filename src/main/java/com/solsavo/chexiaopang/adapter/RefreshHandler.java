/*
 * Message handler that refreshes the chat message list. The casts assume the adapter's activity is
 * a ChatActivity.
 */
package com.solsavo.chexiaopang.adapter;

import android.os.Handler;
import android.os.Message;

import com.solsavo.chexiaopang.activity.ChatActivity;
import com.easemob.chat.EMMessage;

/**
 * 消息列表刷新：0 重新读取会话消息，1 定位到最后一条，2 定位到 arg1
 */
class RefreshHandler extends Handler {
	final ChatMessageAdapter owner;

	RefreshHandler(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The conversation's messages are copied into an array snapshot, which the adapter
			// shows until the next code 0.
			owner.messages = owner.conversation.getAllMessages().toArray(new EMMessage[0]);
			owner.notifyDataSetChanged();
			break;
		case 1:
			// The guard skips an empty list, where the last index would be -1.
			if (owner.messages != null && owner.messages.length > 0)
				((ChatActivity) owner.activity).getMessageList().setSelection(owner.messages.length - 1);
			break;
		case 2:
			((ChatActivity) owner.activity).getMessageList().setSelection(msg.arg1);
			break;
		default:
			break;
		}
	}
}
