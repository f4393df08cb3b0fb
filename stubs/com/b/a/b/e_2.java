// Stands in for the obfuscated copy of Universal Image Loader's ImageLoaderConfiguration (and its Builder); wraps the real one.
package com.b.a.b;

import android.content.Context;

public class e_2 {
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration config;

	e_2(com.nostra13.universalimageloader.core.ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static class a_2 {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public a_2 a(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		public a_2 a(com.nostra13.universalimageloader.cache.disc.DiscCacheAware discCache) {
			builder.discCache(discCache);
			return this;
		}

		public a_2 a(com.nostra13.universalimageloader.cache.memory.MemoryCacheAware<String, android.graphics.Bitmap> memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		public e_2 c() {
			return new e_2(builder.build());
		}
	}
}
