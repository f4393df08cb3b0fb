// Stands in for the obfuscated copy of Umeng Social SDK's UMServiceFactory.
package com.umeng.socialize.controller;

public class a_2 {

	public static UMSocialService a(String descriptor) {
		return UMServiceFactory.getUMSocialService(descriptor);
	}
}
