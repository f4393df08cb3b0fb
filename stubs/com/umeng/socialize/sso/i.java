// Stands in for the obfuscated Umeng Social SDK SmsHandler.
package com.umeng.socialize.sso;

public class i extends UMSsoHandler {
}
