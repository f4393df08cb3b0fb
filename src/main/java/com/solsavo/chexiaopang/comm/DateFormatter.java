package com.solsavo.chexiaopang.comm;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析与列表上显示的友好时间
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatter {

	/**
	 * 按照pattern解析日期；解析失败抛出IllegalArgumentException，空字符串同样算失败
	 */
	public static Date parseDate(String source, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(source);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 刚刚 / N分钟前 / N小时前；一天以上显示MM-dd HH:mm，不是今年的显示yyyy-MM-dd
	 */
	public static String formatFriendly(Date date) {
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		SimpleDateFormat year = new SimpleDateFormat("yyyy");
		if (year.format(date).equals(year.format(new Date()))) {
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
