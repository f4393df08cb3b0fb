// Stands in for the obfuscated copy of Umeng Social SDK's UMImage.
package com.umeng.socialize.media;

import android.content.Context;

public class v extends UMImage {

	public v(Context context, String url) {
		super(context, url);
	}
}
