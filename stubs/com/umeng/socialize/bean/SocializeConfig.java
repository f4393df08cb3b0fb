// Stands in for Umeng Social SDK's SocializeConfig: the platforms the share board offers.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class SocializeConfig {
	public final List<String> platforms = new ArrayList<String>();
	/** Platforms of the app's own, shown after the standard ones. */
	public final List<n> customPlatforms = new ArrayList<n>();
	/** Told of a tap on a standard platform. */
	public OnSnsPlatformClickListener boardClickListener;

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

	public void a(n customPlatform) {
		customPlatforms.add(customPlatform);
	}

	public void a(OnSnsPlatformClickListener listener) {
		boardClickListener = listener;
	}
}
