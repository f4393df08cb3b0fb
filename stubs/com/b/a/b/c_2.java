// Stands in for the obfuscated copy of Universal Image Loader's DisplayImageOptions (and its Builder); wraps the real one.
package com.b.a.b;

import android.graphics.Bitmap;

public class c_2 {
	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public a_2 a(int stubImage) {
			builder.showStubImage(stubImage);
			return this;
		}

		public a_2 c(int emptyUriImage) {
			builder.showImageForEmptyUri(emptyUriImage);
			return this;
		}

		public a_2 d(int failImage) {
			builder.showImageOnFail(failImage);
			return this;
		}

		public a_2 a() {
			builder.resetViewBeforeLoading();
			return this;
		}

		public a_2 b() {
			builder.cacheInMemory();
			return this;
		}

		public a_2 c() {
			builder.cacheOnDisc();
			return this;
		}

		public a_2 a(com.nostra13.universalimageloader.core.assist.ImageScaleType scaleType) {
			builder.imageScaleType(scaleType);
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public a_2 a(com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		public c_2 d() {
			return new c_2(builder.build());
		}
	}
}
