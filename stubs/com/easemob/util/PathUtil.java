// Stands in for the chat cloud SDK (Easemob 2.x): the folders where chat files are kept on this device.
package com.easemob.util;

import java.io.File;

import android.content.Context;

public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	private File imagePath;
	private File voicePath;

	public static PathUtil getInstance() {
		return instance;
	}

	/** Places the folders in the app's files folder on external storage, else in its private one. */
	public void initDirs(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null)
			base = context.getFilesDir();
		imagePath = new File(base, "chat/image");
		voicePath = new File(base, "chat/voice");
	}

	public File getImagePath() {
		if (imagePath != null)
			imagePath.mkdirs();
		return imagePath;
	}

	public File getVoicePath() {
		if (voicePath != null)
			voicePath.mkdirs();
		return voicePath;
	}
}
