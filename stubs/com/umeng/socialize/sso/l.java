// Stands in for the obfuscated Umeng Social SDK UMQQSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class l extends UMSsoHandler {

	public l(Activity activity, String appId, String appKey) {
	}
}
