/*
 * Serializable notice with an id, type, title, content and string timestamps.
 */
package com.solsavo.chexiaopang.data;

import java.io.Serializable;

public class NoticeData implements Serializable {
	public int id;
	public int type;
	public String title;
	public String content;
	public String createTime;
	public String updateTime;
}
