// Stands in for the chat cloud SDK (Easemob 2.x): Chinese characters to pinyin (here the initial letter only).
package com.easemob.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class HanziToPinyin {
	public static class Token {
		/** For a Chinese character its pinyin initial in lower case, else the character itself. */
		public String target;
	}

	private static final HanziToPinyin instance = new HanziToPinyin();
	private static final Charset GB2312 = Charset.forName("GB2312");
	/**
	 * GB2312's first level (its 3755 common characters, codes B0A1 to D7F9) runs in pinyin order; these
	 * are the first characters of each initial letter in it.
	 */
	private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static final int LEVEL1_END = 0xD7F9;

	public static HanziToPinyin getInstance() {
		return instance;
	}

	/** One token per character of the input. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		for (int i = 0; i < input.length(); i++) {
			Token token = new Token();
			char c = input.charAt(i);
			token.target = String.valueOf(c);
			int code = gbCode(c);
			if (code >= gbCode(FIRSTS.charAt(0)) && code <= LEVEL1_END) {
				int n = FIRSTS.length() - 1;
				while (code < gbCode(FIRSTS.charAt(n)))
					n--;
				token.target = String.valueOf(LETTERS.charAt(n));
			}
			tokens.add(token);
		}
		return tokens;
	}

	/** The two-byte GB2312 code of a character, 0 if it has none. */
	private static int gbCode(char c) {
		byte[] b = String.valueOf(c).getBytes(GB2312);
		return b.length == 2 ? ((b[0] & 0xFF) << 8) | (b[1] & 0xFF) : 0;
	}
}
