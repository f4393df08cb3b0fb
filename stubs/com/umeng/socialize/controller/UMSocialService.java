// Stands in for Umeng Social SDK's UMSocialService (share host).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {

	SocializeConfig b();

	void a(BaseShareContent content);

	void a(Activity activity, boolean forceLogin);

	void a(UMShareBoardListener listener);
}
