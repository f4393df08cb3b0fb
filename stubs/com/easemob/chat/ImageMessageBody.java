// Stands in for the chat cloud SDK (Easemob 2.x): a picture sent as a message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	String thumbnailUrl;

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
