package com.solsavo.chexiaopang.comm;

import android.content.Context;

import com.b.a.a.a.b.DefaultFileNameGenerator;
import com.b.a.a.b.a.LruMemoryCache;
import com.b.a.b.ImageLoader;
import com.b.a.b.ImageLoaderConfiguration;
import com.b.a.b.a.QueueProcessingType;

public class ImageLoaderUtil {
	public static ImageLoader initImageLoader(Context context) {
		// The memory cache holds 4 * 1000 * 1024 = 4,096,000 bytes. Queued loads run first in,
		// first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(4 * 1000 * 1024))
				.discCacheFileNameGenerator(new DefaultFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

}
