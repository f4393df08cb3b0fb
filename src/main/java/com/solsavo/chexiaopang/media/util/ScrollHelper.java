/*
 * Static checks comparing Build.VERSION.SDK_INT with fixed API levels, so callers choose APIs the
 * running system has.
 */
package com.solsavo.chexiaopang.media.util;

import android.os.Build;

/**
 * 系统版本判断，供视频网格的滚动/布局监听使用
 */
public class ScrollHelper {

	/** Android 4.1 (API 16) 起才有 removeOnGlobalLayoutListener */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** Android 3.0 (API 11) 起系统自己保证快速滑动流畅；更早的版本由网格在滑动时暂停加载缩略图 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
