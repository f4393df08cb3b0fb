/*
 * Handles a click on a file message. If the local file exists, it guesses a MIME type from the
 * file name's extension and sends ACTION_VIEW. Otherwise it starts an asynchronous fetch through
 * the chat SDK and refreshes the list.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;

import java.io.File;

/**
 * 点击文件消息：本地已有文件时用能打开它的应用打开，否则下载
 */
class FileClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	private final String filePath;
	private final NormalFileMessageBody body;
	private final EMMessage message;

	FileClickListener(ChatMessageAdapter owner, String filePath, NormalFileMessageBody body, EMMessage message) {
		this.owner = owner;
		this.filePath = filePath;
		this.body = body;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		File file = new File(filePath);
		if (file.exists()) {
			String name = body.getFileName();
			// The extension is the text after the last dot, lowercased: report.PDF gives pdf. A
			// name with no dot yields the whole name, which usually maps to no type.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
			try {
				owner.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(owner.activity, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
			}
		} else {
			EMChatManager.getInstance().asyncFetchMessage(message);
			// The list refreshes right after the fetch starts so the row can show the download
			// state.
			owner.notifyDataSetChanged();
		}
	}
}
