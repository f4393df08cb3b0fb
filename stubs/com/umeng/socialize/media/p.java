// Stands in for the obfuscated Umeng Social SDK SmsShareContent: d sets the message's text, which the share board's SMS item hands on.
package com.umeng.socialize.media;

public class p extends BaseShareContent {
	public String text;

	@Override
	public void d(String text) {
		this.text = text;
	}
}
