/*
 * Maps emoticon codes of the form [ee_N] to drawable resources and turns them into image spans in
 * chat text. The public constants give each code as a string, the static block builds the lookup
 * map from a drawable array in matching order, and getSmiledText and containsKey both read that
 * map.
 */
package com.solsavo.chexiaopang.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.solsavo.chexiaopang.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天表情：每个表情在文字中写作 "[ee_N]"（字段 ee_N 的值，表情面板按字段名取值），显示时换成表情图片
 */
public class SmileUtils {

	public static final String ee_1 = "[ee_1]";
	public static final String ee_2 = "[ee_2]";
	public static final String ee_3 = "[ee_3]";
	public static final String ee_4 = "[ee_4]";
	public static final String ee_5 = "[ee_5]";
	public static final String ee_6 = "[ee_6]";
	public static final String ee_7 = "[ee_7]";
	public static final String ee_8 = "[ee_8]";
	public static final String ee_9 = "[ee_9]";
	public static final String ee_10 = "[ee_10]";
	public static final String ee_11 = "[ee_11]";
	public static final String ee_12 = "[ee_12]";
	public static final String ee_13 = "[ee_13]";
	public static final String ee_14 = "[ee_14]";
	public static final String ee_15 = "[ee_15]";
	public static final String ee_16 = "[ee_16]";
	public static final String ee_17 = "[ee_17]";
	public static final String ee_18 = "[ee_18]";
	public static final String ee_19 = "[ee_19]";
	public static final String ee_20 = "[ee_20]";
	public static final String ee_21 = "[ee_21]";
	public static final String ee_22 = "[ee_22]";
	public static final String ee_23 = "[ee_23]";
	public static final String ee_24 = "[ee_24]";
	public static final String ee_25 = "[ee_25]";
	public static final String ee_26 = "[ee_26]";
	public static final String ee_27 = "[ee_27]";
	public static final String ee_28 = "[ee_28]";
	public static final String ee_29 = "[ee_29]";
	public static final String ee_30 = "[ee_30]";
	public static final String ee_31 = "[ee_31]";
	public static final String ee_32 = "[ee_32]";
	public static final String ee_33 = "[ee_33]";
	public static final String ee_34 = "[ee_34]";
	public static final String ee_35 = "[ee_35]";

	/** 表情文字 -> 表情图片 */
	private static final Map<String, Integer> emoticons = new HashMap<String, Integer>();

	static {
		// Array order sets the code: index i is paired with [ee_(i+1)], so drawables[0] becomes
		// [ee_1]; a new emoticon needs both a drawable appended here and a matching constant
		// above.
		int[] drawables = {
			R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5,
			R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
			R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15,
			R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
			R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25,
			R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
			R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };
		for (int i = 0; i < drawables.length; i++)
			emoticons.put("[ee_" + (i + 1) + "]", drawables[i]);
	}

	/** 把文字中的表情换成表情图片 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Matching runs on the plain string s, while spans are set on spannable at the same
		// offsets.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String s = spannable.toString();
		for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
			String key = entry.getKey();
			// Each search restarts just after the previous match, so matches never overlap; e.g.
			// in 'x[ee_1][ee_1]' matches are found at 1 and 7. Codes like [ee_1] and [ee_10]
			// differ at the closing bracket, so one never matches inside the other.
			for (int i = s.indexOf(key); i >= 0; i = s.indexOf(key, i + key.length()))
				spannable.setSpan(new ImageSpan(context, entry.getValue()), i, i + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/** 是否为某个表情的文字 */
	public static boolean containsKey(String key) {
		// Exact match only: the whole string must equal one code, brackets included.
		return emoticons.containsKey(key);
	}
}
