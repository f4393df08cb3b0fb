/*
 * Long-press handler for a video message row. It opens the ContextMenu activity for a result with
 * request code 3, passing the row position and the VIDEO type ordinal.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.activity.ContextMenu;
import com.easemob.chat.EMMessage;

/**
 * 长按视频消息布局监听
 * 
 */
class VideoMessageLongClickListener implements View.OnLongClickListener {


	 final ChatMessageAdapter owner;
	 private final int position;

	VideoMessageLongClickListener(ChatMessageAdapter owner,int position) {
		this.owner=owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {

		owner.activity.startActivityForResult(
				(new Intent(owner.activity,  //接收一个Intent对象 启动一个Activity
						ContextMenu.class))
						.putExtra("position", position)
						.putExtra("type", EMMessage.Type.VIDEO.ordinal()),
				3);
		// Returning true consumes the long press, so no ordinary click also fires.
		return true;
	}

}
