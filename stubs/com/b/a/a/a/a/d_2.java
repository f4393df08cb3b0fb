// Stands in for the obfuscated copy of Universal Image Loader's UnlimitedDiscCache.
package com.b.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;

public class d_2 extends UnlimitedDiscCache {

	public d_2(File cacheDir) {
		super(cacheDir);
	}
}
