// Stands in for the obfuscated Umeng Social SDK SmsShareContent: d sets the message's text.
package com.umeng.socialize.media;

public class p extends BaseShareContent {

	@Override
	public void d(String text) {
		this.text = text;
	}
}
