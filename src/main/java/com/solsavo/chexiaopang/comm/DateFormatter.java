/*
 * Wraps AppUtils date helpers. parseDate turns any failure into IllegalArgumentException, and
 * formatFriendly picks a label from the milliseconds elapsed since the given date.
 */
package com.solsavo.chexiaopang.comm;

import java.util.Date;

/**
 * 日期解析与列表上显示的友好时间
 */
public class DateFormatter {

	/**
	 * 按照pattern解析日期；解析失败抛出IllegalArgumentException，空字符串同样算失败
	 */
	public static Date parseDate(String source, String pattern) {
		try {
			return AppUtils.parseDate(source, pattern);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 刚刚 / N分钟前 / N小时前；一天以上显示MM-dd HH:mm，不是今年的显示yyyy-MM-dd
	 */
	public static String formatFriendly(Date date) {
		long diff = System.currentTimeMillis() - date.getTime();
		// Integer division truncates, so 125 minutes ago shows 2 hours. A future date has a
		// negative diff and falls into this first case.
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		if (AppUtils.formatDate(date, "yyyy").equals(AppUtils.getCurrentTime("yyyy"))) {
			return AppUtils.formatDate(date, "MM-dd HH:mm");
		}
		return AppUtils.formatDate(date, "yyyy-MM-dd");
	}
}
