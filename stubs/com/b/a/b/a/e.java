// Stands in for the obfuscated copy of Universal Image Loader's ImageScaleType; the real constants.
package com.b.a.b.a;

public class e {
	public static final com.nostra13.universalimageloader.core.assist.ImageScaleType EXACTLY =
			com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY;
}
