// Stands in for Umeng Social SDK's SocializeConfig: the platforms the share board offers.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	final List<String> platforms = new ArrayList<String>();

	public void a(SHARE_MEDIA... media) {
		platforms.clear();
		for (SHARE_MEDIA m : media) {
			platforms.add(m.name());
		}
	}

	public void a(h... media) {
		platforms.clear();
		for (h m : media) {
			platforms.add(m.name());
		}
	}

	@Override
	public String toString() {
		return Arrays.toString(platforms.toArray());
	}
}
