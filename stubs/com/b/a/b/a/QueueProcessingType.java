// Stands in for Universal Image Loader's QueueProcessingType under its obfuscated package; the real constants.
package com.b.a.b.a;

public class QueueProcessingType {
	public static final com.nostra13.universalimageloader.core.assist.QueueProcessingType FIFO =
			com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO;
}
