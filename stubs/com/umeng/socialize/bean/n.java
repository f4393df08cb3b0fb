// Stands in for the obfuscated Umeng Social SDK SnsPlatform (a platform on the share board).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class n {
	public final String name;
	public final OnSnsPlatformClickListener clickListener;

	public n(String name, OnSnsPlatformClickListener clickListener) {
		this.name = name;
		this.clickListener = clickListener;
	}
}
