/*
 * Long-clicking a voice message starts the ContextMenu activity for result with request code 3,
 * passing the row position and the VOICE type ordinal. Returning true consumes the event, so no
 * normal click follows.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.activity.ContextMenu;
import com.easemob.chat.EMMessage;

/**
 * 长按语音消息：打开消息菜单
 */
class VoiceLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;
	private final int position;

	VoiceLongClickListener(ChatMessageAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.startActivityForResult(new Intent(owner.activity, ContextMenu.class).putExtra("position", position)
				.putExtra("type", EMMessage.Type.VOICE.ordinal()), 3);
		return true;
	}
}
