/*
 * Sets up the shared image loader singleton with app-wide cache and queue settings and returns it.
 */
package com.solsavo.chexiaopang.comm;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {
	public static ImageLoader initImageLoader(Context context) {
		// The memory cache holds up to 4 * 1000 * 1024 = 4,096,000 bytes in LRU order and keeps
		// one size per image. Disk cache files are named by hash code, and load tasks run first
		// in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(4 * 1000 * 1024))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

}
