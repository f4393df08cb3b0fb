// Stands in for the obfuscated Umeng Social SDK UMWXHandler (WeChat / WeChat moments handler).
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {

	public a_2(Context context, String appId) {
	}

	/** Whether the handler is for WeChat moments. */
	public void d(boolean toCircle) {
	}
}
