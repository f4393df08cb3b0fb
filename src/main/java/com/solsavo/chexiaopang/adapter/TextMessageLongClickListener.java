/*
 * Long-press handler for a text message row. It opens the ContextMenu activity for a result with
 * request code 3, passing the row position and the TXT type ordinal.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.activity.ContextMenu;
import com.easemob.chat.EMMessage;

/**
 * 长按消息布局监听
 * 
 */
class TextMessageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;
	private final int position;

	TextMessageLongClickListener(ChatMessageAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.startActivityForResult(new Intent(owner.activity,  //接收一个Intent对象 启动一个Activity
				ContextMenu.class).putExtra("position", position).putExtra(
				"type", EMMessage.Type.TXT.ordinal()),
				3);
		// Returning true consumes the long press, so no ordinary click also fires.
		return true;
	}

}
