// Stands in for the obfuscated copy of Universal Image Loader's FailReason.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {

	public b_2(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}

	public FailType a() {
		return getType();
	}
}
