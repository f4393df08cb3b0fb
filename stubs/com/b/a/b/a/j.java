// Stands in for the obfuscated copy of Universal Image Loader's PauseOnScrollListener.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class j extends PauseOnScrollListener {

	public j(com.b.a.b.d_2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
	}
}
