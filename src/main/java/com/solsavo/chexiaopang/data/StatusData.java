/*
 * Holds httpCode, a separate code and a text message; toString labels the output Status rather
 * than StatusData.
 */
package com.solsavo.chexiaopang.data;

public class StatusData {
	public int httpCode;
	public int code;
	public String text;
	@Override
	public String toString() {
		return "Status [httpCode=" + httpCode + ", code=" + code + ", text="
				+ text + "]";
	}
}
