// Stands in for Umeng Social SDK's share content base (title, image, text, target url), obfuscated setter names; there is no share host to send them to.
package com.umeng.socialize.media;

public class BaseShareContent {

	public void a(String title) {
	}

	public void a(UMImage image) {
	}

	public void b(String text) {
	}

	public void d(String targetUrl) {
	}
}
