/*
 * Process-wide LRU cache of bitmaps keyed by file path, reached through a lazily created
 * singleton; a null key or bitmap is ignored on both get and put.
 */
package com.solsavo.chexiaopang.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片的内存缓存，按文件路径存取；占用不超过可用内存的八分之一
 */
public class BitmapCache {

	private static BitmapCache instance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts each entry in bytes to match the byte limit; e.g. a 100x100 ARGB_8888 bitmap
			// is 400 bytes per row x 100 = 40000.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static synchronized BitmapCache getInstance() {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public void addBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null)
			cache.put(key, bitmap);
	}
}
