// Stands in for the obfuscated Umeng Social SDK UMWXHandler (WeChat / WeChat moments handler).
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {
	boolean toCircle;

	public a_2(Context context, String appId) {
	}

	public void d(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
