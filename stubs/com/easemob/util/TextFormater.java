// Stands in for the chat cloud SDK (Easemob 2.x): readable file sizes.
package com.easemob.util;

import java.text.DecimalFormat;

public class TextFormater {
	/** e.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB". */
	public static String getDataSize(long size) {
		DecimalFormat f = new DecimalFormat("0.00");
		if (size < 1024)
			return size + "B";
		if (size < 1024L * 1024)
			return f.format(size / 1024.0) + "KB";
		if (size < 1024L * 1024 * 1024)
			return f.format(size / (1024.0 * 1024)) + "MB";
		return f.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
