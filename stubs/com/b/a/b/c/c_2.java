// Stands in for the obfuscated copy of Universal Image Loader's RoundedBitmapDisplayer.
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c_2 extends RoundedBitmapDisplayer {

	public c_2(int roundPixels) {
		super(roundPixels);
	}
}
