// Stands in for the obfuscated copy of Umeng's MobclickAgent; hands on to com.umeng.analytics.MobclickAgent.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class f {

	public static void b(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
