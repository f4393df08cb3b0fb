// Stands in for Umeng Social SDK's UMServiceFactory; the share host is not reachable here, so opening the share board only logs what would be shared.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(final String descriptor) {
		return new UMSocialService() {
			final SocializeConfig config = new SocializeConfig();
			final List<BaseShareContent> contents = new ArrayList<BaseShareContent>();

			public SocializeConfig b() {
				return config;
			}

			public void a(BaseShareContent content) {
				contents.add(content);
			}

			public void a(Activity activity, boolean forceLogin) {
				Log.d("UMSocialService", descriptor + ": share to " + config + ", " + contents.size() + " contents");
			}
		};
	}
}
