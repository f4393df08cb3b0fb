// Stands in for the chat cloud SDK (Easemob 2.x): a message content held in a file.
package com.easemob.chat;

import java.io.File;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
	String localUrl;
	/** Where the cloud keeps the file; here the cloud is this device, so it is the local path once sent. */
	String remoteUrl;
	String secret;
	String fileName;
	EMCallBack downloadCallback;

	FileMessageBody(File file) {
		localUrl = file.getAbsolutePath();
		fileName = file.getName();
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	public String getFileName() {
		return fileName;
	}

	/** Told of the progress and result when the file is fetched (EMChatManager.asyncFetchMessage). */
	public void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
	}
}
