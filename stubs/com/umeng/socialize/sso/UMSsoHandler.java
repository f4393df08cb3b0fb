// Stands in for Umeng Social SDK's UMSsoHandler (a platform handler); i() = addToSocialSDK, which has no SDK to join here.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void i() {
	}
}
