/*
 * Opens the video player screen when a video thumbnail is tapped, passing the local path, secret
 * and remote URL from the message's video body. A received message that is not yet acked is marked
 * acked and a read acknowledgement is sent before the activity starts. Any exception from sending
 * it is only printed.
 */
package com.solsavo.chexiaopang.d;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.activity.ShowVideoActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

class VideoClickListener implements View.OnClickListener {
	
	final ChatThumbTask task;

	VideoClickListener(ChatThumbTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		if (task.filePath != null) {
			// The cast assumes the task was given a video message; any other body type throws
			// ClassCastException.
			VideoMessageBody videoBody = (VideoMessageBody) task.message.getBody();
			Intent intent = new Intent(task.activity, ShowVideoActivity.class);
			intent.putExtra("localpath", videoBody.getLocalUrl());
			intent.putExtra("secret", videoBody.getSecret());
			intent.putExtra("remotepath", videoBody.getRemoteUrl());
			
            //ack message
    		if(task.message != null && task.message.direct == EMMessage.Direct.RECEIVE && !task.message.isAcked){
    			task.message.isAcked = true;
    			try {
                    // 看视频后发送已读回执给对方
    			    EMChatManager.getInstance().ackMessageRead(task.message.getFrom(), task.message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			task.activity.startActivity(intent);
		}
	
	}

}
