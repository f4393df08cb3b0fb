// Stands in for the obfuscated copy of Universal Image Loader's ImageLoader; hands on to the real 1.8.6 one.
package com.b.a.b;

import android.widget.ImageView;

public class d_2 extends com.nostra13.universalimageloader.core.ImageLoader {

	protected d_2() {
	}

	public static d_2 a() {
		return com.b.a.b.ImageLoader.getInstance();
	}

	public void a(e_2 config) {
		init(config.config);
	}

	public void a(String uri, ImageView imageView) {
		displayImage(uri, imageView);
	}

	public void a(String uri, ImageView imageView, c_2 options) {
		displayImage(uri, imageView, options.options);
	}

	public void f() {
		pause();
	}

	public void d() {
		stop();
	}
}
