// Stands in for Universal Image Loader's LruMemoryCache under its obfuscated package.
package com.b.a.a.b.a;

public class LruMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}
}
