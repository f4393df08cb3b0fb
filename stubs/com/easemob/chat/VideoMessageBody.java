// Stands in for the chat cloud SDK (Easemob 2.x): a video sent as a message, with its thumbnail.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	private final String localThumb;
	String thumbnailUrl;
	private final int length;
	private final long fileLength;

	/** length in seconds, size in bytes */
	public VideoMessageBody(File videoFile, String thumbPath, int length, long size) {
		super(videoFile);
		this.localThumb = thumbPath;
		this.length = length;
		this.fileLength = size;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public int getLength() {
		return length;
	}

	public long getVideoFileLength() {
		return fileLength;
	}
}
