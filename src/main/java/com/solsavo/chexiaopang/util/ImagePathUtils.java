/*
 * Maps an image path or URL to a file in the chat image folder from PathUtil, keeping only the
 * text after the last slash.
 */
package com.solsavo.chexiaopang.util;

import com.easemob.util.PathUtil;

import java.io.File;

/**
 * 聊天图片在本机的存放位置：大图与缩略图都放在聊天图片目录下，缩略图文件名前加 "th"
 */
public class ImagePathUtils {

	/** 远程图片对应的本地大图路径 */
	public static String getImagePath(String remoteUrl) {
		// With no slash, lastIndexOf gives -1 and the whole string is the name; e.g. 'a/b/c.jpg'
		// gives 'c.jpg', and the thumbnail 'thc.jpg'.
		String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		return new File(PathUtil.getInstance().getImagePath(), name).getAbsolutePath();
	}

	/** 图片（本地路径或远程地址）对应的本地缩略图路径 */
	public static String getThumbnailImagePath(String imageUrl) {
		String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		return new File(PathUtil.getInstance().getImagePath(), "th" + name).getAbsolutePath();
	}
}
