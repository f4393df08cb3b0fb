// Stands in for the WeChat SDK's WXAPIFactory; there is no WeChat app here to talk to.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
		};
	}
}
