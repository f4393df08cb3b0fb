// Stands in for Universal Image Loader's ImageLoader under its obfuscated package; the one shared instance of the loader.
package com.b.a.b;

public class ImageLoader extends d_2 {
	private static ImageLoader instance;

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(ImageLoaderConfiguration config) {
		a(config);
	}
}
