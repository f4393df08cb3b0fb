// Stands in for the obfuscated copy of Umeng Social SDK's SHARE_MEDIA (share platforms).
package com.umeng.socialize.bean;

public enum h {
	WEIXIN, WEIXIN_CIRCLE, QQ, SMS
}
