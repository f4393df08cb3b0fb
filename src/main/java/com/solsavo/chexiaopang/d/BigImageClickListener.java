/*
 * Opens the full-size image screen when a chat image thumbnail is tapped, using the paths and
 * message that loadImage stored on the ChatImageTask. If the full file exists locally it is passed
 * as a "uri" extra; otherwise the remote path is passed. A received message that is not yet acked
 * is marked acked and acknowledged as read before the activity starts.
 */
package com.solsavo.chexiaopang.d;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solsavo.chexiaopang.activity.ShowBigImage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;

class BigImageClickListener implements View.OnClickListener {
	
	final ChatImageTask task;

	BigImageClickListener(ChatImageTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		if (task.thumbPath != null) {
			Intent intent = new Intent(task.activity,ShowBigImage.class);
			File file = new File(task.filePath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				intent.putExtra("uri", uri);
			} else {
				// The local full size pic does not exist yet.
				intent.putExtra("remotepath", task.remotePath);
			}
            task.message.getChatType();
            //ack message
            if(task.message != null && task.message.direct == EMMessage.Direct.RECEIVE && !task.message.isAcked){
            	// The flag is set before the call, so a failed acknowledgement is not tried again
            	// on a later tap.
            	task.message.isAcked = true;
            	try {
                    // 看了大图后发送已读回执
        			EMChatManager.getInstance().ackMessageRead(task.message.getFrom(), task.message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			task.activity.startActivity(intent);
		}
	}

}
