// Stands in for Universal Image Loader's ImageLoaderConfiguration under its obfuscated package; wraps the real one.
package com.b.a.b;

import android.content.Context;

public class ImageLoaderConfiguration extends e_2 {

	ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration config) {
		super(config);
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPriority(int priority) {
			builder.threadPriority(priority);
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		public Builder memoryCache(com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, android.graphics.Bitmap> memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public Builder discCacheFileNameGenerator(com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator generator) {
			builder.discCacheFileNameGenerator(generator);
			return this;
		}

		public Builder tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType type) {
			builder.tasksProcessingOrder(type);
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(builder.build());
		}
	}
}
