// Stands in for the obfuscated copy of Universal Image Loader's FadeInBitmapDisplayer.
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {

	public b_2(int durationMillis) {
		super(durationMillis);
	}
}
