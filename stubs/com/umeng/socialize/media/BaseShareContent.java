// Stands in for Umeng Social SDK's share content base (title, image, text, target url), obfuscated setter names; keeps what the app sets.
package com.umeng.socialize.media;

public class BaseShareContent {
	public String title, text, targetUrl;
	public UMImage image;

	public void a(String title) {
		this.title = title;
	}

	public void a(UMImage image) {
		this.image = image;
	}

	public void b(String text) {
		this.text = text;
	}

	public void d(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
