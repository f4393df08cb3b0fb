/*
 * Serializable message record with a numeric type, a title, content and a time string.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class MessageData implements Serializable{
	public int type;
	public String title;
	public String content;
	public String time;
}
